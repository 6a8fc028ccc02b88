/*
 * Exercises the full-screen picture screen, reached from an article's JavaScript bridge or from a
 * direct intent, and its save action. The first test opens an article, hands two picture addresses
 * to the bridge, launches the intent that call started, pages back to the first picture, grants
 * write permission and taps save until a non-empty file appears. The second test puts a directory
 * where that file would go, so the save must fail and be reported by a toast.
 */
package com.app.micaihu.view.newsdetail;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.config.StoragePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: pictures full screen (ImageShowActivity), from a tap on a picture of an article, and saving one. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowJobTest {
    private static final String FIRST = "http://img.app.example/pic/a1014_1_720x480.png";
    private static final String SECOND = "http://img.app.example/pic/a1014_2_720x480.png";

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void pagesAndSavesPicture() throws Exception {
        // the article page's script hands the tapped picture to its bridge (the WebView's part)
        NewsDetailActivity article = NewsDetailJobTest.open("1001");
        // the body's pictures are lazy, their address in data-original, which the script collects
        assertTrue(shadowOf(article.newsView.webView).getLastLoadDataWithBaseURL().data
                .contains("<img class=\"lazy\" src=\"file:///android_asset/loadpic_detail.png\" data-original=http://img.app.example/pic/a1001_body_640x360.png />"));
        NewsDetailActivity.JavascriptInterface bridge =
                (NewsDetailActivity.JavascriptInterface) shadowOf(article.newsView.webView).getJavascriptInterface("imagelistner");
        // The addresses travel as one comma-joined string, and the index "1" selects the second of
        // them, as the "2/2" counter below shows.
        bridge.openImage(FIRST + "," + SECOND, "1");
        ImageShowActivity a = AppHost.launch(AppHost.nextStarted());
        TextView desc = (TextView) a.findViewById(R.id.tv_desc);
        // The description ends with the position over the count, so two pictures opened at index 1
        // read "2/2", and paging to item 0 reads "1/2".
        assertTrue(desc.getText().toString().endsWith("\n2/2"));
        ((ViewPager) a.findViewById(R.id.hvp_imagecontainer)).setCurrentItem(0);
        assertTrue(desc.getText().toString().endsWith("\n1/2"));

        // Write permission is granted before the tap, since saving writes into the external
        // picture folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tv_appright).performClick();
        // The file name is the shown picture's last path segment with ".jpg" appended, so
        // "a1014_1_720x480.png" becomes "a1014_1_720x480.png.jpg".
        final File saved = new File(StoragePaths.imgDir, "a1014_1_720x480.png.jpg");
        // The save does not finish within the click, so the test polls with a limit of 10000 for a
        // non-empty file instead of checking at once.
        AppHost.runUntil(() -> saved.length() > 0, 10000);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsReported() throws Exception {
        // a folder stands where the picture's file would be written
        assertTrue(new File(StoragePaths.imgDir, "a1014_1_720x480.png.jpg").mkdirs());
        // The screen is launched directly with a one-address "parameter1" list, with no article
        // before it.
        ImageShowActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putStringArrayListExtra("parameter1", new ArrayList<>(Arrays.asList(FIRST))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tv_appright).performClick();
        // With a directory in the file's place the write cannot succeed, so the test waits for the
        // failure toast instead of a file.
        assertTrue(AppHost.runUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
