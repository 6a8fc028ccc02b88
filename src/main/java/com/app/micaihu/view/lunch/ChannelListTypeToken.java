/*
 * Type token for DataBean<List<ChannelItem>>, which lets Gson parse a list payload despite
 * erasure; it only stores the launch screen.
 */
package com.app.micaihu.view.lunch;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ChannelItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChannelListTypeToken extends TypeToken<DataBean<List<ChannelItem>>> {
    final LunchActivity activity;

    ChannelListTypeToken(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }
}
