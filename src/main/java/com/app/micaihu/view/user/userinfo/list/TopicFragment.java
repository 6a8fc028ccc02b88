/*
 * Lists a user's topic comments, one page per request. newInstance stores the profile uid and nav
 * bean as arguments. onViewCreated reads them, works out whether the uid is the signed-in user,
 * and either starts the first load or reattaches comments the instance already holds. loadData
 * sends uid and page with a TopicCallback that filters and appends the results. filterComments
 * drops null entries and entries whose article type has no label.
 */
package com.app.micaihu.view.user.userinfo.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.adapter.UserCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicFragment extends BaseListFragment<MyComment> {

	/**
	 * Created once, by TopicCallback or onViewCreated, and kept across pages; it wraps items
	 * directly.
	 */
	UserCommentAdapter adapter;
	/**
	 * Passed to UserCommentAdapter; set only when UserInfoManager reports a task, true when its
	 * uid matches.
	 */
	boolean isSelf;

	protected static final String ARG_OBJECT = "object";
	protected static final String ARG_UID = "toUid";
	private String uid;
	private UserHomePageNavBean navBean;

	public static TopicFragment newInstance(UserHomePageNavBean object,
			String toUid) {
		final TopicFragment fmt = new TopicFragment();
		final Bundle bundle = new Bundle();
		bundle.putString(ARG_UID, toUid);
		bundle.putSerializable(ARG_OBJECT, object);
		fmt.setArguments(bundle);
		return fmt;
	}

	/**
	 * Ignores a null list; otherwise filters it in place and appends it, without notifying the
	 * adapter.
	 */
	public void addComments(List<MyComment> list) {
		if (list == null) {// 安全检查
			return;
		}
		if (items == null) {
			items = new ArrayList<MyComment>();
		}
		filterComments(list);
		items.addAll(list);
	}

	final List<MyComment> filterComments(List<MyComment> list) {
		if (list == null) {// 安全检查
			// A null input yields a new empty list, not the caller's reference.
			list = new ArrayList<MyComment>();
		}
		if (!list.isEmpty()) {//判断数据合法性，有部分是找不到文章类型的
			// After a removal k steps back so the element that moved into slot k is checked: for
			// [a, null, b] the null at 1 is removed, k returns to 0 then 1, where b now sits.
			for (int k = 0; k < list.size(); ++k) {
				if (list.get(k) == null) {
					list.remove(k);
					--k;
				} else {
					String type = ArticleRouter.articleTypeLabel(list.get(k).getArticleType());
					if (TextUtils.isEmpty(type)) {
						list.remove(k);
						--k;
					}
				}
			}
		}
		return list;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		uid = getArguments().getString(ARG_UID);
		navBean = (UserHomePageNavBean) getArguments().getSerializable(
				ARG_OBJECT);

		// Without a task isSelf keeps its previous value, false for a new instance.
		if (UserInfoManager.getInstance().hasTask()) {
			isSelf = TextUtils.equals(UserInfoManager.getInstance()
					.getUserInfo().getUid(), uid);
		}
		// Only an empty holder triggers loadData(true); otherwise the retained items are shown
		// again on the newly inflated listView.
		if (items == null || items.size() <= 0) {
			loadData(true);
		} else {
			// 刷新列表数据
			if ((items.size() <= 0 || listView == null)) {// 无数据
				setFooterState(3,
						AppApplication.getInstance().getString(R.string.my_home_empty_topic));
			} else {
				if (adapter == null) {
					adapter = new UserCommentAdapter(items, getActivity(),
							isSelf);
					try {
						listView.setAdapter(adapter);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} else {
					// The existing adapter is set on the current ListView before notifying, since
					// a recreated view starts without one.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				setFooterState(1, null);
			}
		}
	}

	@Override
	public void loadData(boolean refresh) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// page goes as a decimal string; the callback carries refresh so it knows whether to clear
		// items.
		params.put("page", page + "");
		TopicCallback cb = new TopicCallback(this, refresh);
		RequestSigner.sendRequest("http://api.sample.example/my/topicDynamic", new TopicTypeToken(this).getType(), "",
				params, cb);
	}
}
