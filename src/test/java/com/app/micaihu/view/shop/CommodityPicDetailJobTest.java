/*
 * Exercises the product-picture screen reached by routing a type "27" row; open mirrors the
 * product page helper but waits for detailBean instead. One test walks the picture pager: captions
 * and products per page, the trade hand-off, saving a picture into the app's image directory, and
 * the end page's recommendations opening another picture article. Another test checks that the
 * collect button removes an existing favourite. The last checks that an article of another kind is
 * rejected with the data-error text.
 */
package com.app.micaihu.view.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.utils.CollectManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 66: product pictures (CommodityPicDetailActivity, as config/ArticleRouter opens type 27): captions and products, save, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class CommodityPicDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    static CommodityPicDetailActivity open(String articleId) throws Exception {
        NewsEntity row = new NewsEntity();
        row.setArticleId(articleId);
        row.setArticleType("27");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ArticleRouter.openArticle(row, list, "1"));
        CommodityPicDetailActivity a = AppHost.launch(AppHost.nextStarted());
        AppHost.runUntil(() -> a.detailBean != null || a.findViewById(R.id.error_page).isShown(), 5000);
        return a;
    }

    @Test
    public void picturesShowTheirProductsSaveAndLeadToOthers() throws Exception {
        CommodityPicDetailActivity a = open("1202");
        View root = a.getWindow().getDecorView();
        ViewPager pager = (ViewPager) a.findViewById(R.id.hvp_imagecontainer);
        // Three pictures plus one trailing end page, so the adapter counts 4 and index 3 is the
        // end page used later.
        assertEquals(3 + 1, pager.getAdapter().getCount());
        // Caption format is position/total, two spaces, then the picture's text. Moving to item 1
        // gives "2/3" and the second product.
        assertEquals("1/3  键盘", text(root, R.id.tv_content));
        assertEquals("星际前线机械键盘 青轴", text(root, R.id.commodity_name));
        pager.setCurrentItem(1);
        assertEquals("2/3  鼠标", text(root, R.id.tv_content));
        assertEquals("轻量游戏鼠标", text(root, R.id.commodity_name));
        // "go to Taobao" hands that picture's product to the trade SDK stand-in
        a.findViewById(R.id.tv_goto_taobao).performClick();
        assertTrue(AppHost.runUntil(() -> "trade page not available".equals(ShadowToast.getTextOfLatestToast()), 2000));

        // a long press offers to save the picture; saved where the app keeps pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Child 0 of the pager is taken as the first picture's view. The long press opens the save
        // dialog, whose tv_save entry is tapped next.
        pager.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.runUntil(() -> a.getString(R.string.detail_image_down_prompt).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The saved file must exist under StoragePaths.imgDir and be non-empty. File.length
        // returns 0 for a missing file, so this one check covers both.
        assertTrue(new File(StoragePaths.imgDir, "s1016_1_720x480.png.jpg").length() > 0);

        // the end page: the other product pictures on request, one of them opens
        pager.setCurrentItem(3);
        // The recommendations are requested by tapping reload on the end page. The grid then fills
        // later and is polled until it holds its single result.
        a.endPageView.findViewById(R.id.tv_end_reload).performClick();
        GridView grid = (GridView) a.endPageView.findViewById(R.id.aboutImageGridView);
        assertTrue(AppHost.runUntil(() -> grid.getAdapter().getCount() == 1, 5000));
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("玩家晒单：周边手办", text(first, R.id.tv_title));
        first.performClick();
        // Tapping a recommendation starts another CommodityPicDetailActivity, with the recommended
        // article id in the parameter1 extra.
        Intent next = AppHost.nextStarted();
        assertEquals(CommodityPicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1203", next.getStringExtra("parameter1"));
    }

    @Test
    public void collectedPicturesAreUncollectedByTheCollectButton() throws Exception {
        AppHost.login("13800000001", "123456");
        // The favourite is made through CollectManager and confirmed by waiting for addFavorite in
        // the server log. The page therefore opens already collected, and the click toggles it
        // off.
        CollectManager.getInstance().collect("1202");
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.contains("addFavorite")), 10000));
        CommodityPicDetailActivity a = open("1202");
        a.findViewById(R.id.iv_collect).performClick();
        // Read without waiting, so the toast must be shown within the click itself.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // CollectManager's own state must drop the id too, not only the button's look.
        assertFalse(CollectManager.getInstance().isCollected("1202"));
    }

    @Test
    public void anArticleThatIsNotProductPicturesIsRefused() throws Exception {
        // Id 1001 is an article of another kind, so the screen shows the app's dataerror string
        // rather than a server message.
        CommodityPicDetailActivity a = open("1001");
        assertEquals(a.getString(R.string.dataerror), text(a.getWindow().getDecorView(), R.id.loadview2_error_text));
    }
}
