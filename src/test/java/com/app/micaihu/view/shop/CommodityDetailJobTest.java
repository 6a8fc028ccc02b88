package com.app.micaihu.view.shop;

import android.app.Activity;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.Okio;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 65: a product page (CommodityDetailActivity, as config/ArticleRouter opens type 26): its body, shop card, likes. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    static CommodityDetailActivity open(String articleId) throws Exception {
        NewsEntity row = new NewsEntity();
        row.setArticleId(articleId);
        row.setArticleType("26");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ArticleRouter.openArticle(row, list, "1"));
        CommodityDetailActivity a = AppHost.launch(AppHost.nextStarted());
        AppHost.runUntil(() -> a.newsContent != null || a.findViewById(R.id.error_page).isShown(), 5000);
        return a;
    }

    @Test
    public void productPageShowsItsShopCardAndTakesALike() throws Exception {
        AppHost.login("13800000001", "123456");
        CommodityDetailActivity a = open("1201");
        assertEquals("星际前线主题机械键盘", text(a, R.id.tv_newstitle));
        assertEquals("星际前线机械键盘 青轴", text(a, R.id.shop_name));
        assertEquals("¥299", text(a, R.id.shop_price));
        assertEquals("淘宝", text(a, R.id.shop_source));
        // the page opens at its top, also once the comment list below the product is filled and could take focus
        assertTrue(AppHost.runUntil(() -> a.commentList.getAdapter() != null, 5000));
        assertEquals(0, a.scrollView.getScrollY());
        // the body's picture is lazy, its address in data-original for the tap script, also after a text size is picked
        new TextSizeSelectListener(a).onSelect(PushConfig.textSizeIndex);
        String page = shadowOf(a.detailView.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("font-size:") && page.contains("data-original=http://img.app.example/pic/k1015_720x480.png"));
        // the shop card hands the product to the trade SDK; its stand-in opens no shop and says so
        a.findViewById(R.id.shop_container).performClick();
        assertTrue(AppHost.runUntil(() -> "trade page not available".equals(ShadowToast.getTextOfLatestToast()), 2000));

        // a like counts on the server and on the page
        a.findViewById(R.id.fl_laud_container).performClick();
        assertTrue(AppHost.runUntil(() -> "赞 1".equals(text(a, R.id.tv_detail_zan)), 5000));
        try (InputStream in = new URL("http://api.newsapp.example/news/newArcDetail?articleId=1201").openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("\"articleLaud\":\"1\""));
        }
    }

    @Test
    public void anImageServedToThePageArrivesWhole() throws Exception {
        CommodityDetailActivity a = open("1201");
        new File(StoragePaths.apkDir).mkdirs();
        String url = "http://img.app.example/pic/k1015_720x480.png";
        InputStream body = a.loadImageResponse(url).getData();
        // the WebView reads the body on its own thread; it must end, holding the image the server serves
        byte[] got = Executors.newSingleThreadExecutor().submit(() -> Okio.buffer(Okio.source(body)).readByteArray()).get(10, TimeUnit.SECONDS);
        assertArrayEquals(Okio.buffer(Okio.source(new URL(url).openStream())).readByteArray(), got);
    }

    @Test
    public void anUnknownProductShowsTheServersRefusal() throws Exception {
        CommodityDetailActivity a = open("9999");
        assertTrue(a.findViewById(R.id.error_page).isShown());
        assertEquals("文章不存在", text(a, R.id.loadview2_error_text));
    }
}
