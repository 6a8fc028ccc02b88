/*
 * Gson type token: the generic superclass keeps DataBean<AppControl> at runtime so getType() can
 * return it for parsing, and the constructor only stores the launch screen.
 */
package com.app.micaihu.view.lunch;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.AppControl;
import com.google.gson.reflect.TypeToken;

/**
 * 启动页总控配置返回数据类型
 */
class LunchAppControlTypeToken extends TypeToken<DataBean<AppControl>> {

    /**
     * Supplies only the DataBean<AppControl> response type used by requestAppStart.
     */
    final LunchActivity activity;

    LunchAppControlTypeToken(LunchActivity activity) {
        this.activity = activity;
    }
}
