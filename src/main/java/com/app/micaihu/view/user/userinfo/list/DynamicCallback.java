/*
 * Handles the list response for an ArticleListFragment and writes results straight into that
 * fragment's fields. onStart shows loading. onError and handleResult update only the footer when
 * entries are already shown, and switch the list to loadView when none are. On success, new
 * comments are filtered and appended, after clearing on refresh, and shown through one adapter
 * that is created for the first page and notified afterwards.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.user.userinfo.adapter.MyCommentWithImagesAdapter;

import java.util.ArrayList;
import java.util.List;

class DynamicCallback extends ResponseHandler {

	final ArticleListFragment fragment;
	/**
	 * True for a reload, so the existing items are cleared before this page is added.
	 */
	final boolean refresh;

	DynamicCallback(ArticleListFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object t) {
		handleResult((DataBean<UserHomePage>) t);
	}

	@Override
	public void onStart() {
		fragment.showFooterMessage(null);
	}

	@Override
	public void onError(VolleyError error) {
		// With entries on screen only the footer reports the failure; with none the loadView takes
		// over, and isLoading is cleared here because setFooterState is not called.
		if (fragment.items != null && !fragment.items.isEmpty()) {
			fragment.setFooterState(2, null);
		} else {
			fragment.listView.setEmptyView(fragment.loadView);
			fragment.loadView.showError();
			fragment.isLoading = false;
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public void handleResult(DataBean<UserHomePage> db) {
		final ArticleListFragment fmt = fragment;
		// Cleared first so paging can resume whichever branch follows.
		fmt.isLoading = false;
		if (db.noError() && db.getData() != null) {
			List<MyComment> list = db.getData().getCmtList();
			// The size is checked before filtering, so if filterComments drops every entry the
			// page still ends here with the footer idle.
			if (list.size() > 0) {//有数据
			    fmt.filterComments(list);
				if (fmt.items == null) {
					fmt.items = new ArrayList<MyComment>();
				}
				if (refresh) {
					fmt.items.clear();
				}
				fmt.items.addAll(list);
				// Built once around fmt.items itself, so later pages only need
				// notifyDataSetChanged.
				if(fmt.adapter == null){
					fmt.adapter = new MyCommentWithImagesAdapter(fmt.items, fmt.getActivity(),fmt.isSelf);
					fmt.listView.setAdapter(fmt.adapter);
				}else{
					fmt.adapter.notifyDataSetChanged();
				}
				fmt.setFooterState(1, "");
			} else {//没有更多 加载更多出错,//刷新错误
				// An empty page after earlier pages means no more data; an empty first page shows
				// the empty-state text instead.
				if (fmt.items != null && !fmt.items.isEmpty()) {//有数据
					fmt.setFooterState(2,
							AppApplication.getInstance().getString(R.string.pullup_nomore_data));
				} else {//没有数据
					fmt.listView.setEmptyView(fmt.loadView);
					fmt.loadView.showState(0,
							AppApplication.getInstance().getString(R.string.my_home_empty_dyanmic));
					fmt.isLoading = false;
				}
			}
		} else {//没有更多 //加载更多出错,//刷新错误
			// A failed or dataless response also shows the no-more-data text when entries exist,
			// and the error view otherwise.
			if (fmt.items != null && !fmt.items.isEmpty()) {//有数据
				fmt.setFooterState(2,
						AppApplication.getInstance().getString(R.string.pullup_nomore_data));
			} else {//没有数据
				fmt.listView.setEmptyView(fmt.loadView);
				fmt.loadView.showError();
				fmt.isLoading = false;
			}
		}
	}
}
