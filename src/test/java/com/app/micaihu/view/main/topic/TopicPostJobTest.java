/*
 * Robolectric tests of PostSendActivity2 against the ServerRule server. open launches it with the
 * topic id as parameter1 and the topic name as parameter2; the title shows the name between #
 * marks. The tests publish a post with a photo and then find it first in the community list. They
 * also check refusal when logged out, when the text is empty and when the topic is unknown to the
 * server, and that an unreadable picture closes the progress dialog with a toast.
 */
package com.app.micaihu.view.main.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.topic.recommend.CommunityPostsJobTest;
import com.app.micaihu.view.main.topic.recommend.TopicListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27: PostSendActivity2, the composer of a topic (no screen opens it: the test builds the
 * Intent it reads). It sends topic/leaveMsg with commentId "0", a new post in that topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPostJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    private static PostSendActivity2 open(String topicId, String topicName) throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PostSendActivity2.class)
                .putExtra("parameter1", topicId).putExtra("parameter2", topicName));
    }

    @Test
    public void postInATopicWithAPhoto() throws Exception {
        // This account's uid is 1003, which the upload path checked below must contain.
        AppHost.login("13800000003", "qwerty");
        PostSendActivity2 composer = open("t2", "截图分享");
        assertEquals("#截图分享#", ((TextView) composer.findViewById(R.id.page_head_title)).getText().toString());
        // Uses the same gallery flow as the community composer.
        PublishPostJobTest.pickPicture(composer, R.id.addPic);
        assertTrue(AppHost.runUntil(() -> composer.selectedImages.size() == 1
                && ((ViewGroup) composer.findViewById(R.id.ll_picContainer)).getChildCount() == 1, 10000));
        composer.contentEdit.setText("基地全景");
        composer.findViewById(R.id.tv_sendpost).performClick();
        // Finishing means the server accepted the post.
        assertTrue(AppHost.runUntil(composer::isFinishing, 10000));

        // the server keeps it: the community list shows it first, with the photo uploaded
        TopicListFragment list = (TopicListFragment) CommunityPostsJobTest.openCommunityTab().getPages().get(0);
        assertTrue(AppHost.runUntil(() -> CommunityPostsJobTest.loaded(list), 10000));
        PostItemBean post = list.items.get(0);
        assertEquals("基地全景", post.getContent());
        assertEquals("t2", post.getTopicId());
        // The uploaded photo's URL holds the poster's uid.
        assertTrue(post.getImgList().get(0).contains("/upload/1003_"));
    }

    @Test
    public void refusedPosts() throws Exception {
        // logged out: the login screen
        PostSendActivity2 composer = open("t2", "截图分享");
        composer.contentEdit.setText("基地全景");
        composer.findViewById(R.id.tv_sendpost).performClick();
        // Logged out, send opens the login screen.
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // no text: refused before anything is sent
        AppHost.login("13800000003", "qwerty");
        PostSendActivity2 empty = open("t2", "截图分享");
        empty.findViewById(R.id.tv_sendpost).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());

        // a topic the server doesn't have: the failure dialog, the composer stays
        PostSendActivity2 unknown = open("t404", "不存在");
        unknown.contentEdit.setText("有人吗");
        unknown.findViewById(R.id.tv_sendpost).performClick();
        // The server logs a refused request with the prefix "refused ", and waiting for it makes
        // sure the failure has arrived before the dialog is checked.
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.startsWith("refused /topic/leaveMsg")), 10000));
        // Waits for a dialog that has tv_ok, which tells the failure dialog apart from any
        // progress dialog.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 10000));
        assertEquals("发送失败，请重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void anUnreadablePictureClosesTheProgress() throws Exception {
        // No login here, since the picture is read before any check at send time.
        PostSendActivity2 composer = open("t2", "截图分享");
        composer.findViewById(R.id.addPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        shadowOf(composer).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("outputList", new ArrayList<>(Arrays.asList("/no/such/picture.png"))));
        // The progress dialog shown while the picture is read must close even when reading fails.
        assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("获取图片失败,请检查图片是否存在", ShadowToast.getTextOfLatestToast());
    }
}
