/*
 * Checks the gallery article screen: open launches ImageDetailActivity with the article id in
 * parameter1 and waits for loading to end. One test pages through four pictures by the ViewPager
 * and checks the "n/total caption" description, then taps a picture to hide and show both bars.
 * The other opens a plain article, which the server refuses, and reads the data error text on the
 * error page.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: a gallery article (ImageDetailActivity, as config/ArticleRouter opens type 2). */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    static ImageDetailActivity open(String articleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        final ImageDetailActivity a = AppHost.launch(intent);
        // The wait ends when the load view is gone or the error page is up, so the same helper
        // serves the refused article in notAGallery.
        AppHost.runUntil(() -> !a.findViewById(R.id.ld_loadview).isShown() || a.findViewById(R.id.error_page).isShown(), 10000);
        return a;
    }

    @Test
    public void pagesThroughPictures() throws Exception {
        ImageDetailActivity a = open("1005");
        assertEquals("玩家截图大赛获奖作品", text(a, R.id.tv_apptitle));
        // The description is position over total, two spaces, then the picture's caption; index 0
        // shows 1/4.
        assertEquals("1/4  获奖作品第1张", text(a, R.id.tv_desc));
        ViewPager pager = (ViewPager) a.findViewById(R.id.hvp_imagecontainer);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // setCurrentItem(2) selects the third of four pictures, hence 3/4.
        assertEquals("3/4  获奖作品第3张", text(a, R.id.tv_desc));

        // a tap on the picture slides both bars, backgrounds included, off the screen; another brings them back
        final ViewGroup title = (ViewGroup) a.findViewById(R.id.ll_title);
        final View bottom = a.findViewById(R.id.ll_bottom);
        // Taken before hiding so the restored height can be compared exactly afterwards.
        final int height = bottom.getHeight();
        pager.getChildAt(0).performClick();
        // Hidden means the bottom bar's height has shrunk to 0 and the title bar's first child has
        // its bottom edge at 0, so it sits wholly above the top.
        assertTrue(AppHost.runUntil(() -> bottom.getHeight() == 0 && title.getChildAt(0).getBottom() == 0, 5000));
        pager.getChildAt(0).performClick();
        // Shown again means the bottom bar is back to its original height and the title bar's
        // first child has its top back at 0.
        assertTrue(AppHost.runUntil(() -> bottom.getHeight() == height && title.getChildAt(0).getTop() == 0, 5000));
    }

    @Test
    public void notAGallery() throws Exception {
        // the server refuses an article that isn't a gallery
        ImageDetailActivity a = open("1001");
        assertEquals(a.getString(R.string.dataerror), text(a, R.id.loadview2_error_text));
    }
}
