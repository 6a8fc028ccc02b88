package com.app.micaihu.view.lunch;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ChannelItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChannelListTask extends TypeToken<DataBean<List<ChannelItem>>> {
    final LunchActivity activity;

    ChannelListTask(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }
}
