package com.app.micaihu.view.main;

import android.support.v4.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.view.main.home.HomeFragment;
import com.app.micaihu.view.main.mine.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen opens on the home tab; a tab click shows that tab's page and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    @Test
    public void tabClickShowsThatTabsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, main.getCurrentTab());
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(4, main.getCurrentTab());
        assertTrue(tab(main, 4) instanceof MineFragment);
        assertTrue(tab(main, 4).isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_msg).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tab(main, 3) instanceof MsgCenterFragment);
        assertTrue(tab(main, 4).isHidden());
    }
}
