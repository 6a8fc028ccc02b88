package com.app.micaihu.view.set;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

import java.util.List;

/**
 * One page of search results: a new search replaces the rows, a next page adds to them.
 */
class SearchResultCallback extends ResponseHandler<DataBean<List<NewsEntity>>> {
    final SearchActivity activity;
    final boolean clearOldData;

    SearchResultCallback(SearchActivity activity, boolean clearOldData) {
        this.activity = activity;
        this.clearOldData = clearOldData;
    }

    @Override
    public void onStart() {
        activity.isLoadingMore = true;
        if (clearOldData) {
            activity.showProgressDialog();
        }
    }

    private void finish() {
        activity.isLoadingMore = false;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(DataBean<List<NewsEntity>> dataBean) {
        finish();
        if (!dataBean.noError()) {
            ToastUtil.show(dataBean.getMsg());
            return;
        }
        List<NewsEntity> list = dataBean.getData();
        if (clearOldData) {
            activity.resultData.clear();
        }
        if (list == null || list.isEmpty()) {
            ToastUtil.show(activity.getString(clearOldData ? R.string.search_no_result : R.string.pullup_no_data));
        } else {
            activity.resultData.addAll(list);
        }
        activity.resultAdapter.notifyDataSetChanged();
        activity.showResultLayout();
    }

    @Override
    public void onError(VolleyError error) {
        finish();
        ToastUtil.show(activity.getString(R.string.neterror));
    }
}
