/*
 * Replaces the stored channel list with one fetched from the server and records which source the
 * update came from. Network errors are ignored, which leaves the current channels and the stored
 * source unchanged.
 */
package com.app.micaihu.view.lunch;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ChannelItem;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.ChannelManager;
import com.app.micaihu.manager.PreferenceHelper;

import java.util.List;

class ChannelListCallback extends ResponseHandler {
    final LunchActivity activity;
    final String source;

    ChannelListCallback(LunchActivity lunchActivity,String str) {
        this.activity = lunchActivity;
        this.source = str;
    }

    public void onSuccess(Object obj) {
        handleChannels((DataBean) obj);
    }

    public void onError(VolleyError error) {
    }

    public void handleChannels(DataBean<List<ChannelItem>> dataBean) {
        if (dataBean.noError()) {
            List<ChannelItem> list = dataBean.getData();
            // A null or empty list is ignored. The source is written under channelUpdateKey only
            // when resetChannels returns true, so a rejected reset leaves the previous value in
            // place.
            if (list != null && list.size() != 0 && ChannelManager.getInstance().resetChannels(list)) {
                PreferenceHelper.getInstance().putString(PrefKeys.channelUpdateKey, this.source);
            }
        }
    }
}
