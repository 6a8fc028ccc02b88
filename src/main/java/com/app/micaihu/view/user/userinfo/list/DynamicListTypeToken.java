/*
 * A Gson TypeToken subclass whose getType() gives DataBean<UserHomePage>, the type
 * DynamicListFragment passes with its request so that DynamicListCallback receives that shape.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;

class DynamicListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UserHomePage>> {
    final DynamicListFragment fragment;

    DynamicListTypeToken(DynamicListFragment fragment) {
        this.fragment = fragment;
    }
}
