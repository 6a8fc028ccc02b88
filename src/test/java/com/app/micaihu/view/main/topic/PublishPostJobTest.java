/*
 * Robolectric tests of PostSendActivity, the community tab's post composer, against the ServerRule
 * server. picture writes a small PNG to storage. pickPicture chooses it through the photo dialog's
 * gallery option and answers ImageSelectorActivity's result with its path; TopicPostJobTest also
 * uses pickPicture. openComposer taps the tab's send button and launches the composer. The tests
 * cover a title draft kept in PreferenceHelper after leaving, a post whose photo comes back from
 * the server byte for byte, refusal when logged out or empty, and a camera thumbnail added as a
 * picture.
 */
package com.app.micaihu.view.main.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.QuickLoginActivity;
import com.app.micaihu.view.main.topic.recommend.CommunityPostsJobTest;
import com.app.micaihu.view.main.topic.recommend.TopicListFragment;
import com.app.micaihu.view.main.topic.recommend.TopicPagerFragment;
import com.app.utils.imageselector.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: publish a post with a photo from the community tab's send button. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** A picture in the device's storage, as the image selector hands it back. */
    static File picture() throws Exception {
        // Every call writes to the same file name, overwriting the last picture.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks a picture through the photo dialog's gallery choice, the selector answering with it. */
    static void pickPicture(Activity screen, int addButton) throws Exception {
        screen.findViewById(addButton).performClick();
        // tv_bottom is the gallery choice; the camera test uses tv_top.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        Intent selector = AppHost.nextStarted();
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // receiveResult delivers the result to the composer's onActivityResult as if the selector
        // had returned it, with outputList holding the file's path.
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("outputList", new ArrayList<>(Arrays.asList(picture().getPath()))));
    }

    static PostSendActivity openComposer(TopicPagerFragment tab) throws Exception {
        // getView is non-null only once the fragment's view exists, so the tab must already be
        // showing.
        tab.getView().findViewById(R.id.topicSend).performClick();
        return AppHost.launch(AppHost.nextStarted());
    }

    private static String draftTitle() {
        // Defaults to "", so a cleared draft reads as empty.
        return PreferenceHelper.getInstance().getString(PrefKeys.sendArticleTitleKey, "");
    }

    @Test
    public void publishAPostWithAPhoto() throws Exception {
        AppHost.login("13800000001", "123456");
        TopicPagerFragment tab = CommunityPostsJobTest.openCommunityTab();
        TopicListFragment list = (TopicListFragment) tab.getPages().get(0);
        assertTrue(AppHost.runUntil(() -> CommunityPostsJobTest.loaded(list), 10000));

        // a draft is kept when leaving and comes back with the composer
        PostSendActivity draft = openComposer(tab);
        draft.titleEdit.setText("今晚开黑");
        // Leaving with back saves the title; the wait allows the save to happen later.
        draft.onBackPressed();
        assertTrue(AppHost.runUntil(() -> "今晚开黑".equals(draftTitle()), 10000));
        PostSendActivity composer = openComposer(tab);
        assertEquals("今晚开黑", composer.titleEdit.getText().toString());

        pickPicture(composer, R.id.addPic);
        // Both the composer's image list and the thumbnail container must hold one entry before
        // sending.
        assertTrue(AppHost.runUntil(() -> composer.imageList.size() == 1
                && ((ViewGroup) composer.findViewById(R.id.ll_picContainer)).getChildCount() == 1, 10000));
        composer.contentEdit.setText("有人一起吗");
        composer.findViewById(R.id.tv_sendpost).performClick();

        // the new post heads the list, its photo the one uploaded, as the server serves it back
        assertTrue(AppHost.runUntil(() -> "今晚开黑".equals(list.items.get(0).getTitle()), 10000));
        assertTrue(composer.isFinishing());
        PostItemBean sent = list.items.get(0);
        assertEquals("有人一起吗", sent.getContent());
        assertEquals(1, sent.getImgList().size());
        // Downloads the served image and compares it byte for byte with the attached file, so the
        // test fails if the upload or the server changes the bytes.
        try (InputStream in = new URL(sent.getImgList().get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(composer.imageList.get(0).getFile().toPath()), readAll(in));
        }
        // and the draft is cleared once sent
        assertTrue(AppHost.runUntil(() -> draftTitle().isEmpty(), 10000));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; 8192 is the chunk size.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void emptyOrLoggedOutPostIsRefused() throws Exception {
        // logged out, the send button opens the login screen
        TopicPagerFragment tab = CommunityPostsJobTest.openCommunityTab();
        tab.getView().findViewById(R.id.topicSend).performClick();
        // Logged out, the send button opens the login screen, not the composer.
        assertEquals(QuickLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // an empty post is refused before anything is sent
        AppHost.login("13800000001", "123456");
        PostSendActivity composer = openComposer(tab);
        composer.findViewById(R.id.tv_sendpost).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());
        // The empty post never reaches the server's leaveWords path.
        assertFalse(StubServer.current().log.stream().anyMatch(l -> l.contains("/topic/leaveWords")));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAdded() throws Exception {
        AppHost.login("13800000001", "123456");
        PostSendActivity composer = openComposer(CommunityPostsJobTest.openCommunityTab());
        composer.findViewById(R.id.addPic).performClick();
        // tv_top is the dialog's camera choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        Intent camera = AppHost.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // no storage mounted here: the camera answers with its "data" thumbnail
        shadowOf(composer).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The thumbnail alone must give one image and one preview.
        assertTrue(AppHost.runUntil(() -> composer.imageList.size() == 1
                && ((ViewGroup) composer.findViewById(R.id.ll_picContainer)).getChildCount() == 1, 10000));
    }
}
