/*
 * Declares the parameterized type DataBean<UserHomePage> for Gson; TypeToken reads it from this
 * subclass, and getType() returns it for parsing.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;

class HomeStatsTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UserHomePage>> {
    final MyHomepageDynamicActivity activity;

    HomeStatsTypeToken(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }
}
