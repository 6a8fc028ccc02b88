/*
 * Gson's TypeToken reads this subclass's generic superclass, so getType() returns
 * DataBean<UserHomePage> for parsing a home-page reply.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;

class HomeInfoTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UserHomePage>> {
    final MyHomepageDynamicActivity activity;

    HomeInfoTypeToken(MyHomepageDynamicActivity activity) {
        this.activity = activity;
    }
}
