/*
 * Hands text or images to WeChat or QQ by starting an explicit share activity inside that app,
 * with no SDK. The text shares all end in send; the image share builds its own intent. Both paths
 * first call installed, which stops the share when the package has no launch intent, and then
 * start, which launches the intent and logs the optional event name with StatService. The text
 * shares put the summary and the link into one string through join.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares through the system share screens of WeChat and QQ (no SDK): text with the link, or
 * images to the WeChat moments. When the app is not installed a toast says so.
 */
public class ShareHelper {

    /** Image used when the page gives none. */
    public static final String DEFAULT_IMAGE = "";

    /**
     * These package names are looked up for a launch intent, and the explicit ComponentName
     * targets an activity inside them.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    final Activity activity;
    final Context context;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** To a WeChat friend. */
    public void shareToSession(String title, String text, String image, String event) {
        send(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "微信", title, text, event);
    }

    /** To the WeChat moments. */
    public void shareToTimeline(String title, String text, String image, String event) {
        send(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", title, text, event);
    }

    public void shareToWeChat(String title, String summary, String image, String url, String event) {
        // The text intent carries one string, so the link goes after the summary on a new line.
        shareToSession(title, join(summary, url), image, event);
    }

    public void shareToMoments(String title, String summary, String url, String event) {
        shareToTimeline(title, join(summary, url), null, event);
    }

    public void shareToQQ(String title, String summary, String image, String url, String event) {
        send(QQ, "com.tencent.mobileqq.activity.JumpActivity", "QQ", title, join(summary, url), event);
    }

    public void shareImagesToMoments(String title, String summary, ArrayList<File> images, String event) {
        if (!installed(WECHAT, "微信")) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A null list still sends the intent, with an empty stream list.
        if (images != null) {
            for (File file : images) {
                uris.add(Uri.fromFile(file));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The title and summary travel as one caption in this extra, joined the same way as the
        // text shares.
        intent.putExtra("Kdescription", join(title, summary));
        start(intent, event);
    }

    private void send(String pkg, String cls, String appName, String title, String text, String event) {
        if (!installed(pkg, appName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(pkg, cls));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(intent, event);
    }

    private boolean installed(String pkg, String appName) {
        // A null launch intent counts as not installed, which also covers a package that has no
        // launcher activity.
        if (activity.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            return true;
        }
        // Posted with runOnUiThread, so the message can be shown even when a share starts off the
        // main thread.
        activity.runOnUiThread(new InstallToastRunnable(this, appName));
        return false;
    }

    private void start(Intent intent, String event) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The event is logged only after startActivity returns, only for a non-empty name, and
        // with a count of 1.
        if (!TextUtils.isEmpty(event)) {
            StatService.onEvent(activity, "036", event, 1);
        }
    }

    private static String join(String a, String b) {
        // Worked cases: ("a", null) gives "a", ("", "u") gives "u" and ("a", "u") gives "a\nu".
        // When b is empty, a is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return TextUtils.isEmpty(a) ? b : a + "\n" + b;
    }
}
