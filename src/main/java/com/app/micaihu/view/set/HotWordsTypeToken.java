package com.app.micaihu.view.set;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps DataBean<List<String>> as the answer type of the hot words.
 */
class HotWordsTypeToken extends TypeToken<DataBean<List<String>>> {
    final SearchActivity activity;

    HotWordsTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}
