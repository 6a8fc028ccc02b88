package com.app.micaihu.view.set;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;

import java.util.List;

/**
 * Fills the hot-word grid; without words the grid stays as it was.
 */
class HotWordsCallback extends ResponseHandler<DataBean<List<String>>> {
    final SearchActivity activity;

    HotWordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataBean<List<String>> dataBean) {
        if (dataBean.noError() && dataBean.getData() != null && !dataBean.getData().isEmpty()) {
            activity.hotWords.clear();
            activity.hotWords.addAll(dataBean.getData());
            activity.hotAdapter.notifyDataSetChanged();
            activity.showHotLayout();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
