/*
 * Opens article "1014" through NewsDetailJobTest.open and checks the two places the server's ads
 * appear. In the related list, the third row holds a Baidu native ad that gets nothing to show, so
 * its row is GONE with no tag; in detail_bottom_layout, the first child is an H5AdView bound to
 * the server's ad. Tapping it must open WebActivity and report the tap to /sys/adLog without the
 * server refusing it.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.ad.widget.H5AdView;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 71 on an article's page: the server puts its ads of the article's channel under the related
 * list and below the article. A Baidu row gets no ad from the SDK stand-in and folds away; the
 * server's own H5 ad shows, and its tap opens its page and goes to the server's ad log.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void articlePageShowsTheServersAdsAndLogsATap() throws Exception {
        NewsDetailActivity a = NewsDetailJobTest.open("1014");
        ListView related = a.findViewById(R.id.lv_aboutlist);
        // header, the related guide, then the Baidu ad the stand-in had none for: the empty row
        assertEquals(3, related.getAdapter().getCount());
        // Position 2 comes after the header and the related guide; its NewsEntity carries the
        // native ad with id "baidu-feed-3001".
        assertEquals("baidu-feed-3001", ((NewsEntity) related.getAdapter().getItem(2)).getNativeAd().getAdId());
        // The row is built straight from the adapter; GONE with a null tag shows that nothing was
        // bound to it.
        View baiduRow = related.getAdapter().getView(2, null, related);
        assertEquals(View.GONE, baiduRow.getVisibility());
        assertNull(baiduRow.getTag());

        ViewGroup bottom = a.findViewById(R.id.detail_bottom_layout);
        // The H5 ad is expected as the first child of the bottom layout, so the cast fails if the
        // layout order changes.
        H5AdView h5 = (H5AdView) bottom.getChildAt(0);
        assertEquals("星际前线公测礼包", ((TextView) h5.findViewById(R.id.item_public_title)).getText().toString());
        assertEquals("登录即领", ((TextView) h5.findViewById(R.id.ad_desc)).getText().toString());

        h5.performClick();
        Intent page = AppHost.nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The ad's page URL is passed to WebActivity in the "url" extra.
        assertEquals("http://app.example/ad/gift", page.getStringExtra("url"));
        // The trailing "&" after "serialId=ad102" makes the match exact, so a longer serial such
        // as ad1020 would not count.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("/sys/adLog?") && l.contains("serialId=ad102&")), 5000));
        assertTrue(StubServer.current().log.stream().noneMatch(l -> l.startsWith("refused /sys/adLog")));
    }
}
