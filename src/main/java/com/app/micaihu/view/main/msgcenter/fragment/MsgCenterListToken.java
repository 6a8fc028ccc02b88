package com.app.micaihu.view.main.msgcenter.fragment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgCenter;

import java.util.ArrayList;

class MsgCenterListToken extends
        com.b.a.c.a_2<DataBean<ArrayList<MsgCenter>>> {
    private final MsgCenterFragment fragment;

    MsgCenterListToken(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
