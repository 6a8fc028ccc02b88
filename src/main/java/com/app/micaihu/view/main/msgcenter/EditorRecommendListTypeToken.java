package com.app.micaihu.view.main.msgcenter;

import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.b.a.c.a_2;

import java.util.List;

/**
 * getType() gives List<NewEditorRmdBean> for parsing rows read from the database.
 */
class EditorRecommendListTypeToken extends a_2<List<NewEditorRmdBean>> {
    final EditorRecommendActivity activity;

    EditorRecommendListTypeToken(EditorRecommendActivity activity){
        this.activity=activity;
    }
}
