/*
 * Subclassing TypeToken keeps the generic type DataBean<List<BlacklistBean>> at runtime so the
 * response can be parsed into it; the stored activity is never read.
 */
package com.app.micaihu.view.set;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps DataBean<List<BlacklistBean>> as the answer type of a blacklist page.
 */
class BlacklistTypeToken extends TypeToken<DataBean<List<BlacklistBean>>> {
    final BlacklistActivity activity;

    BlacklistTypeToken(BlacklistActivity activity) {
        this.activity = activity;
    }
}
