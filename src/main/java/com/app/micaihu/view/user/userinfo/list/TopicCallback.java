/*
 * Handles the topic-list response for a TopicFragment and writes the result into its fields.
 * onStart shows loading. On success, non-empty pages are filtered in place, appended after
 * clearing when refresh is set, and shown through one UserCommentAdapter. Empty pages and failures
 * go to the footer when entries exist and to loadView when none do.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.user.userinfo.adapter.UserCommentAdapter;

import java.util.ArrayList;
import java.util.List;

class TopicCallback extends ResponseHandler {

	final TopicFragment fragment;
	final boolean refresh;

	TopicCallback(TopicFragment fragment, boolean refresh) {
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
		// isLoading is cleared directly only in the empty branch, since setFooterState already
		// clears it in the other.
		if (fragment.items != null && !fragment.items.isEmpty()) {
			fragment.setFooterState(2, null);
		} else {
			fragment.listView.setEmptyView(fragment.loadView);
			fragment.loadView.showError();
			fragment.isLoading = false;
		}
	}

	public void handleResult(DataBean<UserHomePage> db) {
		final TopicFragment fmt = fragment;
		fmt.isLoading = false;
		// A null comment list is treated like a failed response: error view or no-more-data
		// footer.
		if (db.noError() && db.getData() != null
				&& db.getData().getCmtList() != null) {
			List<MyComment> list = db.getData().getCmtList();
			if (list.size() > 0) {// 有数据
				// The return value is not needed because filterComments removes entries from list
				// itself.
				fmt.filterComments(list);
				if (fmt.items == null) {
					fmt.items = new ArrayList<MyComment>();
				}
				if (refresh) {
					fmt.items.clear();
				}
				fmt.items.addAll(list);
				if (fmt.adapter == null) {
					// Wraps fmt.items by reference, so later addAll calls plus
					// notifyDataSetChanged are enough to show new pages.
					fmt.adapter = new UserCommentAdapter(fmt.items,
							fmt.getActivity(), fmt.isSelf);
					fmt.listView.setAdapter(fmt.adapter);
				} else {
					fmt.adapter.notifyDataSetChanged();
				}
				fmt.setFooterState(1, "");
			} else {// 没有更多 加载更多出错,//刷新错误
				if (fmt.items != null && !fmt.items.isEmpty()) {// 有数据
					fmt.setFooterState(2,
							AppApplication.getInstance().getString(R.string.pullup_nomore_data));
				} else {// 没有数据
					fmt.listView.setEmptyView(fmt.loadView);
					// The first page came back empty, so loadView shows the topic empty-state text
					// instead of the footer.
					fmt.loadView.showState(0,
							AppApplication.getInstance().getString(R.string.my_home_empty_topic));
					fmt.isLoading = false;
				}
			}
		} else {// 没有更多 //加载更多出错,//刷新错误
			if (fmt.items != null && !fmt.items.isEmpty()) {// 有数据
				fmt.setFooterState(2,
						AppApplication.getInstance().getString(R.string.pullup_nomore_data));
			} else {// 没有数据
				fmt.listView.setEmptyView(fmt.loadView);
				fmt.loadView.showError();
				fmt.isLoading = false;
			}
		}
	}
}
