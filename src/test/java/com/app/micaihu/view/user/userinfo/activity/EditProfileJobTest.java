/*
 * Covers editing the logged-in user's profile: each test logs in first and resets the app
 * afterwards. profile launches the profile screen directly. edit drives one field through
 * EditorUserInfoActivity: it taps a profile row, launches the intent that tap started, types, and
 * taps the head bar's done text. The main test changes the nickname and signature, picks a default
 * avatar, and uploads a generated picture through the image-selector result. It then resets and
 * logs in again to prove the server kept all three. The second test checks the refusals of the
 * editor and the avatar picker.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.imageselector.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: edit my profile: nickname, signature, a default avatar and an uploaded picture. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // A null result fails setup, so no test runs against a logged-out profile.
        assertNotNull(AppHost.login("13800000001", "123456"));
    }

    @After
    public void tearDown() {
        // Resetting after each test keeps the login and any edits from carrying into the next
        // test.
        AppHost.reset();
    }

    /** The profile screen, as the homepage's edit button opens it. */
    private static UserInforActivity profile() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
    }

    /** Opens the editor from a profile row, types and taps done. */
    private static EditorUserInfoActivity edit(UserInforActivity profile, int row, int field, String value) throws Exception {
        // The row click starts the editor. The same editor serves both fields, and which field
        // shows depends on the row, as checked after the signature edit.
        profile.findViewById(row).performClick();
        EditorUserInfoActivity editor = AppHost.launch(AppHost.nextStarted());
        ((EditText) editor.findViewById(field)).setText(value);
        // Done is tapped right after typing, and edit returns without waiting. Callers then wait
        // for the editor to finish or read the toast.
        editor.findViewById(R.id.page_head_function_text).performClick();
        return editor;
    }

    @Test
    public void editMyProfile() throws Exception {
        UserInforActivity profile = profile();
        assertEquals("老兵张三", text(profile, R.id.tv_nickname));
        assertEquals("只玩策略游戏", text(profile, R.id.tv_signaturestr));

        EditorUserInfoActivity editor = edit(profile, R.id.rl_nickname, R.id.et_content_nickname, "张三改名");
        // The editor finishes itself once the nickname save succeeds. Waiting for that before the
        // next edit keeps the two saves in order.
        assertTrue(AppHost.runUntil(editor::isFinishing, 10000));
        editor = edit(profile, R.id.ll_signature, R.id.et_content_signature, "也玩射击游戏");
        // Opened from the signature row, the editor shows only the signature field and hides the
        // nickname one.
        assertTrue(editor.findViewById(R.id.et_content_signature).isShown());
        assertFalse(editor.findViewById(R.id.et_content_nickname).isShown());
        assertTrue(AppHost.runUntil(editor::isFinishing, 10000));
        // The success toast read here comes from the signature save, the later of the two.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // a default avatar from the grid
        profile.findViewById(R.id.rl_userhead).performClick();
        // The head row opens a dialog. tv_apphead leads to the built-in avatars, and tv_bottom,
        // used later, to the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apphead).performClick();
        AvatarActivity avatars = AppHost.launch(AppHost.nextStarted());
        GridView grid = avatars.findViewById(R.id.mier_avatar_gridview);
        assertTrue(AppHost.runUntil(() -> grid.getAdapter() != null, 10000));
        // The server offers three default avatars. Position 1 is the second one, and its address
        // becomes the head picture once done finishes the picker.
        assertEquals(3, grid.getAdapter().getCount());
        // performItemClick takes the view, the position and the id; position and id are both 1
        // here.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        avatars.findViewById(R.id.page_head_function_text).performClick();
        assertTrue(AppHost.runUntil(avatars::isFinishing, 10000));
        assertEquals("http://img.app.example/pic/avatar_2_120x120.png", UserInfoManager.getInstance().getUserInfo().getHeadPic());

        // then a picture of the user's own, picked from the gallery and uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.rl_userhead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        // The gallery choice starts ImageSelectorActivity. The test answers it with receiveResult
        // instead of running that screen.
        Intent pick = AppHost.nextStarted();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(AppApplication.getInstance().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 ARGB_8888 bitmap compressed as PNG at quality 100 gives a real image file
            // to upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // The result carries the chosen paths as an ArrayList of strings under outputList, the
        // shape the profile screen reads.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        // After the upload the head picture becomes a server address whose path contains
        // /upload/1001_, polled for up to 10000 ms.
        assertTrue(AppHost.runUntil(() -> UserInfoManager.getInstance().getUserInfo().getHeadPic().contains("/upload/1001_"), 10000));

        // the server keeps all of it: a new login brings it back
        AppHost.reset();
        assertNotNull(AppHost.login("13800000001", "123456"));
        assertEquals("张三改名", UserInfoManager.getInstance().getUserInfo().getNickName());
        assertEquals("也玩射击游戏", UserInfoManager.getInstance().getUserInfo().getSignature());
        assertTrue(UserInfoManager.getInstance().getUserInfo().getHeadPic().contains("/upload/1001_"));
    }

    @Test
    public void refusesBadNicknamesAndNoAvatarChosen() throws Exception {
        UserInforActivity profile = profile();
        // An empty nickname is refused on the device with a toast, read at once after done.
        EditorUserInfoActivity editor = edit(profile, R.id.rl_nickname, R.id.et_content_nickname, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_content_nickname)).setText("张 三!");
        // Waits 600 ms on a condition that never holds, only to let time pass beyond the done
        // button's tap guard. The false result is ignored.
        AppHost.runUntil(() -> false, 600); // the done button ignores taps in quick succession
        editor.findViewById(R.id.page_head_function_text).performClick();
        assertEquals("昵称格式不对", ShadowToast.getTextOfLatestToast());
        // the editor takes 16 bytes; the server takes up to 12 characters
        ((EditText) editor.findViewById(R.id.et_content_nickname)).setText("abcdefghijklmn");
        AppHost.runUntil(() -> false, 600);
        editor.findViewById(R.id.page_head_function_text).performClick();
        assertTrue(AppHost.runUntil(() -> "昵称长度为1-12个字".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(editor.isFinishing());

        profile.findViewById(R.id.rl_userhead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apphead).performClick();
        AvatarActivity avatars = AppHost.launch(AppHost.nextStarted());
        GridView grid = avatars.findViewById(R.id.mier_avatar_gridview);
        assertTrue(AppHost.runUntil(() -> grid.getAdapter() != null, 10000));
        // Tapping done with no grid item chosen gives the choose-avatar toast at once.
        avatars.findViewById(R.id.page_head_function_text).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
    }
}
