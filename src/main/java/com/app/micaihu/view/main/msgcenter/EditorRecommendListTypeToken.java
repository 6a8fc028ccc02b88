/*
 * Captures List<NewEditorRmdBean> as a generic type so Gson can parse the JSON array read from the
 * database.
 */
package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EditorRecommendListTypeToken extends TypeToken<List<NewEditorRmdBean>> {
    final EditorRecommendActivity activity;

    EditorRecommendListTypeToken(EditorRecommendActivity activity){
        this.activity=activity;
    }
}
