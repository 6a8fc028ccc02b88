/*
 * Receives the result of the third-party OAuth step that QuickLoginActivity starts. When
 * authorization completes, it asks the share library for the user's profile on the same platform,
 * using the activity's platformInfoListener. When authorization fails or is cancelled, it only
 * dismisses the "logging in" dialog that onClick opened.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.utils.DialogManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {
    final QuickLoginActivity activity;

    ThirdPartyAuthListener(QuickLoginActivity quickLoginActivity) {
        activity = quickLoginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The authorization data map is not used; only the platform is passed on to the profile
        // request.
        activity.shareApi.getPlatformInfo(activity, platform, activity.platformInfoListener);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable error) {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        DialogManager.getInstance().dismiss();
    }
}
