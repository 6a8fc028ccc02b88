/*
 * Checks the comment list of a product's pictures: commentsOf launches CommodityPicDetailActivity
 * for an article id, taps its comment count, checks that ImageDetailCommentActivity was the
 * started screen, launches it and waits for its items. One test checks the order and the page
 * title; the other checks that pictures with no comments show the empty page with its message.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.view.shop.CommodityPicDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 67: the comments on product pictures (ImageDetailCommentActivity), from the pictures' comment count. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailCommentJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Shared path into the comment screen, which asserts the target of the started Intent before
     * launching it, so a wrong screen fails here rather than at a later cast or lookup.
     */
    private static ImageDetailCommentActivity commentsOf(String articleId) throws Exception {
        Intent pictures = new Intent(RuntimeEnvironment.getApplication(), CommodityPicDetailActivity.class).putExtra("parameter1", articleId);
        CommodityPicDetailActivity p = AppHost.launch(pictures);
        p.findViewById(R.id.imagedetail_comment_layout).performClick();
        Intent opened = AppHost.nextStarted();
        assertEquals(ImageDetailCommentActivity.class.getName(), opened.getComponent().getClassName());
        ImageDetailCommentActivity c = AppHost.launch(opened);
        // items is non-null once the load finishes, even when it holds nothing, so this wait also
        // ends for pictures without comments; 5 s is the limit.
        AppHost.runUntil(() -> c.items != null, 5000);
        return c;
    }

    @Test
    public void listsThePicturesCommentsNewestFirst() throws Exception {
        ImageDetailCommentActivity c = commentsOf("1202");
        assertEquals("评论", ((TextView) c.findViewById(R.id.page_head_title)).getText().toString());
        // Two comments on the seeded pictures of 1202, the newest at index 0.
        assertEquals(2, c.items.size());
        assertEquals("欢迎晒出你们的桌面", c.items.get(0).getContent());
        assertEquals("三件好物的链接在每张图下方", c.items.get(1).getContent());
    }

    @Test
    public void picturesWithoutCommentsSayNoneYet() throws Exception {
        ImageDetailCommentActivity c = commentsOf("1203");
        // An empty but non-null list is what the wait above ended on.
        assertTrue(c.items.isEmpty());
        // isShown requires the view and all its parents to be visible, not just the empty page
        // itself.
        assertTrue(c.findViewById(R.id.empty_page).isShown());
        assertEquals("还没有评论，快来抢沙发", ((TextView) c.findViewById(R.id.loadview2_empty_text)).getText().toString());
    }
}
