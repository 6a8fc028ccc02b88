/*
 * Receives the push registration token and stores it in preferences under a fixed key, replacing
 * any earlier token.
 */
package com.app.micaihu.manager;

import com.app.micaihu.app.AppApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

class PushTokenCallback implements IUmengRegisterCallback {
    final PushManager host;

    /**
     * Creates the registration callback for the parent push manager.
     *
     * @param pushManager the {@link PushManager} managing push registration state
     */
    PushTokenCallback(PushManager pushManager) {
        this.host = pushManager;
    }

    @Override
    public void onRegistered(String token) {
        PreferenceHelper.getInstance().putString("umeng_token", token);
        PushAgent.getInstance(AppApplication.getInstance()).isEnabled();
    }
}
