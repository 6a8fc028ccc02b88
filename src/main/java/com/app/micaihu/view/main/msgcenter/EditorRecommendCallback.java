/*
 * Response handler for the newEditorCmd request. onStart shows state 2. Success, data error and
 * network error all end in loadCachedRecommends(true, 4), so the list is always drawn from the
 * database, and a good response only adds rows to it first.
 */
package com.app.micaihu.view.main.msgcenter;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.app.micaihu.callback.ResponseHandler;

import java.util.List;

class EditorRecommendCallback extends ResponseHandler {
     final EditorRecommendActivity activity;

    EditorRecommendCallback(EditorRecommendActivity activity){
        super();
        this.activity=activity;
    }
    @Override
    public void onSuccess(Object object) {
        DataBean<List<NewEditorRmdBean>> mDataBean = (DataBean<List<NewEditorRmdBean>>) object;
        handleEditorRecommend(mDataBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showState(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadCachedRecommends(true,4);
    }

    public void handleEditorRecommend(DataBean<List<NewEditorRmdBean>> mDataBean) {
        // When noError() is false the response data is not read; the cached rows are shown instead.
        if (mDataBean.noError()) {
            List<NewEditorRmdBean> items = mDataBean.getData();
            if (items!=null&&!items.isEmpty()){
                //保存到数据库
                activity.saveNewRecommends(items);
                activity.loadCachedRecommends(true,4);
            }else{
                activity.loadCachedRecommends(true,4);
            }
        } else {
            activity.loadCachedRecommends(true,4);
        }
    }
}
