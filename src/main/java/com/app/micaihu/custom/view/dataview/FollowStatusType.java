/*
 * A Gson TypeToken that captures DataBean<AttentionStautsBean>; its getType lets the follow
 * request parse the response into that generic type.
 */
package com.app.micaihu.custom.view.dataview;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;

class FollowStatusType extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {
    final DetailNewsView detailView;

    FollowStatusType(DetailNewsView view) {
        detailView = view;
    }
}
