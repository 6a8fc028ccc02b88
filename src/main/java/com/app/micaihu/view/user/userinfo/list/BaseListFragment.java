/*
 * Provides a paged list screen: onCreateView inflates a ListView, a LoadView2 for the full-screen
 * loading, empty and error states, and a FooterView for paging. It routes scroll events and retry
 * clicks back into this class. Subclasses supply loadData, and the callbacks shown call
 * showFooterMessage when a request starts and setFooterState or the loadView when it ends.
 * isLoading keeps page loads from overlapping. Scrolling to the bottom while idle raises page and
 * loads the next one.
 */
package com.app.micaihu.view.user.userinfo.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.custom.view.FooterView;
import com.app.micaihu.custom.view.LoadView2;
import com.app.utils.scrollablelayout.ScrollableChild;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ScrollableChild.ScrollableListener {

	/**
	 * Stays null until the first page or addComments fills it; most checks treat null like empty.
	 */
	public ArrayList<T> items;

	/**
	 * Page number sent with each request, starting at 1; only loadNextPage changes it here.
	 */
	protected int page = 1;

	public LoadView2 loadView;

	protected View rootView;

	public ListView listView;

	protected FooterView footer;

	/**
	 * Raised by showFooterMessage when a page is appended, and cleared by setFooterState or the
	 * callbacks; while true, loadNextPage does nothing and the error page click is ignored.
	 */
	public boolean isLoading;

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.listview_fragment, container,
				false);
		this.listView = (ListView) rootView.findViewById(R.id.listview);

		listView.setOnScrollListener(this);
		this.loadView = (LoadView2) rootView.findViewById(R.id.lv_loadview);
		this.loadView.setRetryListener(this);

		// Created and added only while footer is null, so the footer is attached once per fragment
		// instance.
		if (footer == null) {
			footer = new FooterView(getActivity());
			footer.setRetryListener(this);
			listView.addFooterView(footer);
		}
		return rootView;

	}

	public void showFooterMessage(String format) {
		if (footer == null || loadView == null) {
			return;
		}
		if (items == null) {
			items = new ArrayList<T>();
		}
		// With no entries the full-screen loadView shows loading and format is not used; otherwise
		// only the footer spins and isLoading is raised.
		if (items.isEmpty()) {
			listView.setEmptyView(loadView);
			loadView.showLoading("");
		} else {
			footer.showLoading(format);
			isLoading = true;
		}
	}

	// 1: 就绪, 2: 提示信息(无更多/出错), 3: 空数据
	public void setFooterState(int state, String message) {
		if (footer != null) {
			// 1 sets idle, 2 shows a message, 3 shows empty; any other value changes no footer
			// view but still clears isLoading.
			switch (state) {
			case 1:
				footer.showIdle();
				break;
			case 2:
				footer.showMessage(message);
				break;
			case 3:
				footer.showEmpty(message);
				break;
			default:
			}
			isLoading = false;
		}
	}

	@Override
	public View getScrollableView() {
		return listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so with 10 items the count is 11 and the check passes once
		// position 10, the footer, is visible; a null or empty list never triggers paging.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - 1
				&& items != null && !items.isEmpty()) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public abstract void loadData(boolean refresh);

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// error_page refreshes only when no load is running; load_error_page reloads without
		// changing page, so the failed page is requested again.
		switch (v.getId()) {
		case R.id.error_page:
			if (!isLoading) {
				loadData(true);
			}
			break;
		case R.id.load_error_page:
			loadData(false);
			break;
		default:
			break;
		}
	}

	public void loadNextPage() {
		if (isLoading) {
			return;
		}
		// Raised before the request so the subclass sends the new page number.
		++page;
		loadData(false);
	}
}
