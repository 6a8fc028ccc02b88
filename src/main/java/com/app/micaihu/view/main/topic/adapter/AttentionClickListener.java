/*
 * Turns a follow-button click in a PostListAdapter row into an EventBus broadcast. The Bundle
 * carries type 1 plus the user's attention type and target uid for some subscriber to act on. A
 * null user is ignored.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.os.Bundle;

import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.custom.view.AttentionView.AttentionListener;

import de.greenrobot.event.EventBus;

class AttentionClickListener implements AttentionListener
{
    final PostListAdapter adapter;

    AttentionClickListener(PostListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onAttentionClick(IAttUser user)
    {
        if(user!=null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("parameter1", user.getIAttType());
            bundle.putString("parameter2", user.getIToUid());
            EventBus.getDefault().post(bundle);
        }
    }
    
}
