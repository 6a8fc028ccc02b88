/*
 * Turns an attention click into a Bundle posted on the default EventBus, carrying type 1, the
 * user's attention type and the target uid as strings; a null user posts nothing.
 */
package com.app.micaihu.view.main.topic;

import android.os.Bundle;

import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.custom.view.AttentionView;

import de.greenrobot.event.EventBus;

class AttentionEventListener implements
        AttentionView.AttentionListener {
    final PostDetailActivity activity;

    AttentionEventListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttentionClick(IAttUser att) {
        if (att != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("parameter1", att.getIAttType());
            bundle.putString("parameter2", att.getIToUid());
            EventBus.getDefault().post(bundle);
        }
    }
}
