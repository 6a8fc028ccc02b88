package com.app.micaihu.view.lunch;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.ChannelItem;
import com.b.a.c.a_2;

import java.util.List;

class ChannelListTask extends a_2<DataBean<List<ChannelItem>>> {
    final LunchActivity activity;

    ChannelListTask(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }
}
