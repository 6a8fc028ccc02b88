package com.app.micaihu.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 56: the exchange shop, an H5 page in WebActivity from the mine tab, with the page's calls on the "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageJobTest {
    private static final String SHOP = "http://app.gamenews.example/mc/exchange?uid=1001";

    @Rule
    public final ServerRule server = new ServerRule();

    /** The mine tab's menu entry "exchange" (position 2) tapped; the next started screen. */
    private static Intent tapExchange(MainActivity main) {
        GridView menu = (GridView) main.findViewById(R.id.gridview);
        menu.performItemClick(null, 2, 2);
        Intent opened;
        do {
            opened = AppHost.nextStarted();
        } while (opened.getComponent().getClassName().equals(MainActivity.class.getName()));
        return opened;
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void exchangeShopShowsThePayAndAnswersThePagesCalls() throws Exception {
        MainActivity main = mineTab();
        AppHost.login("13800000001", "123456");
        Intent shop = tapExchange(main);
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(SHOP, shop.getStringExtra("url"));
        WebActivity web = AppHost.launch(shop);
        ShadowWebView view = shadowOf(web.webView);
        assertEquals(SHOP + "&night=0", view.getLastLoadedUrl());

        // the shop's page: the user's pay, each good a link to the page with its goodsId, which the WebView keeps;
        // a good they can't afford is refused, one they can is paid for
        String page = AppHost.webPage(SHOP);
        assertTrue(page.contains("我的军饷：350"));
        assertTrue(page.contains("<a href=\"" + SHOP + "&amp;goodsId=g1\">限定头像框：100军饷</a>") && page.contains(SHOP + "&amp;goodsId=g2\""));
        assertTrue(AppHost.webPage(SHOP + "&goodsId=g2").contains("军饷不足，兑换失败"));
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(web.webView, SHOP + "&goodsId=g1"));
        assertEquals(SHOP + "&goodsId=g1", view.getLastLoadedUrl());
        String bought = AppHost.webPage(SHOP + "&goodsId=g1");
        assertTrue(bought.contains("已兑换：限定头像框") && bought.contains("我的军饷：250"));

        // the page loaded: the app asks it for its title, the page answers through the bridge
        view.getWebViewClient().onPageFinished(web.webView, SHOP);
        assertTrue(view.getLastLoadedUrl().startsWith("javascript:window.android.showSource("));
        WebActivity.JavascriptInterface android = (WebActivity.JavascriptInterface) view.getJavascriptInterface("android");
        android.showSource("兑换商城");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("兑换商城", ((TextView) web.findViewById(R.id.page_head_title)).getText().toString());

        // the page's invite button hands its share text: the invite dialog offers where to share it
        android.getData("{\"title\":\"来兑换\",\"content\":\"好礼\",\"url\":\"" + SHOP + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // "to the task centre"
        android.jumpFightCenter("");
        Intent next;
        do {
            next = AppHost.nextStarted();
        } while (next != null && !next.getComponent().getClassName().equals(UserTaskActivity.class.getName()));
        assertEquals(UserTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aReturnToTheLoadedPageShowsNoLoading() throws Exception {
        ActivityController<WebActivity> shop = Robolectric.buildActivity(WebActivity.class, new Intent(mineTab(), WebActivity.class).putExtra("url", SHOP)).setup();
        WebActivity web = shop.get();
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, SHOP);
        // the user goes to another screen and comes back
        shop.pause().stop().restart().start().resume();
        assertEquals(View.GONE, web.findViewById(R.id.loadview).getVisibility());
    }

    @Test
    public void aGuestIsSentToLoginAndAPageWithoutDataIsRefused() throws Exception {
        assertEquals(QuickLoginActivity.class.getName(), tapExchange(mineTab()).getComponent().getClassName());

        WebActivity web = AppHost.launch(new Intent(mineTab(), WebActivity.class).putExtra("url", SHOP));
        ((WebActivity.JavascriptInterface) shadowOf(web.webView).getJavascriptInterface("android")).getData("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
    }
}
