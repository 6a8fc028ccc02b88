/*
 * Captures DataBean<List<NewEditorRmdBean>> so that requestGet parses the response into the type
 * EditorRecommendCallback.onSuccess casts to.
 */
package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EditorRecommendTypeToken extends TypeToken<DataBean<List<NewEditorRmdBean>>> {

    final EditorRecommendActivity activity;

    EditorRecommendTypeToken(EditorRecommendActivity activity){
        this.activity=activity;
    }
}
