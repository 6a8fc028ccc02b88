package com.app.micaihu.view.main.msgcenter.fragment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgCenter;

import java.util.ArrayList;

class MsgCenterListToken extends
        com.google.gson.reflect.TypeToken<DataBean<ArrayList<MsgCenter>>> {
    private final MsgCenterFragment fragment;

    MsgCenterListToken(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
