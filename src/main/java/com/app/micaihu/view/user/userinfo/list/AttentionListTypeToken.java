/*
 * A Gson TypeToken subclass whose getType() gives DataBean<List<AttentionAndFansBean>>, the reply
 * type AttentionFansFragment requests and AttentionListCallback casts to.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;

import java.util.List;

class AttentionListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<AttentionAndFansBean>>> {
    final AttentionFansFragment fragment;

    AttentionListTypeToken(AttentionFansFragment fragment) {
        this.fragment = fragment;
    }
}
