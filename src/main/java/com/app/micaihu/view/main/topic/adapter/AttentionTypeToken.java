/*
 * Captures DataBean as a Gson type, so a follow reply is read as that class before
 * AttentionCallback casts it.
 */
package com.app.micaihu.view.main.topic.adapter;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

class AttentionTypeToken extends TypeToken<DataBean> {
    final TopicAdapter adapter;

    AttentionTypeToken(TopicAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
