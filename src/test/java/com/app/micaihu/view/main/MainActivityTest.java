/*
 * Builds MainActivity with the ServerRule stub and checks tab switching through the fragments that
 * AppHost.page finds. A tab click posts fragment transactions, so each click is followed by
 * executePendingTransactions before visibility is checked. The second test sets the gameShowKey
 * preference before building the screen, so the home page opens on its game page. tearDown turns
 * that preference off again because it persists into other tests.
 */
package com.app.micaihu.view.main;

import android.view.View;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.home.HomeFragment;
import com.app.micaihu.view.main.mine.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen opens on the home tab; a tab click shows that tab's page and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        PreferenceHelper.getInstance().putBoolean(PrefKeys.gameShowKey, false);
    }

    @Test
    public void tabClickShowsThatTabsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 is home, and the mine tab below is index 4.
        assertEquals(0, main.getCurrentTab());
        assertTrue(AppHost.page(main, HomeFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_mine).performClick();
        // Commits the show and hide now, so isVisible and isHidden below see the new state.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(4, main.getCurrentTab());
        assertTrue(AppHost.page(main, MineFragment.class).isVisible());
        assertTrue(AppHost.page(main, HomeFragment.class).isHidden());
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_msg).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(AppHost.page(main, MsgCenterFragment.class).isVisible());
        // Only the page shown before the click needs to be hidden, here the mine page.
        assertTrue(AppHost.page(main, MineFragment.class).isHidden());
    }

    @Test
    public void homeOpeningOnTheGamePageShowsTheGameButton() {
        // with the server's game switch on, the default home tab "1" is the game page
        PreferenceHelper.getInstance().putBoolean(PrefKeys.gameShowKey, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons are looked up in the home fragment's own view. The game button is shown and
        // the task button is gone.
        View home = AppHost.page(main, HomeFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.gameBtn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.taskBtn).getVisibility());
    }
}
