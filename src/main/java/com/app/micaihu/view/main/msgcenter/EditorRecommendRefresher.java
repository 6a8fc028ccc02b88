/*
 * Runnable posted by loadCachedRecommends: it builds the EditorRecommendAdapter on first use or
 * notifies it, ends the pull-refresh, then scrolls. With scrollToTop true the selection goes to
 * position items.size(), and otherwise to recommendList.size() + 1. Both keep a 50 dp offset from
 * the top.
 */
package com.app.micaihu.view.main.msgcenter;

import android.widget.ListView;

import com.app.micaihu.view.main.msgcenter.adapter.EditorRecommendAdapter;
import com.app.utils.util.ScreenUtil;

class EditorRecommendRefresher implements Runnable {
    final boolean scrollToTop;
    final EditorRecommendActivity activity;
    EditorRecommendRefresher(EditorRecommendActivity activity,boolean scrollTo){
        this.activity=activity;
        this.scrollToTop=scrollTo;
    }
    @Override
    public void run() {
        if (activity.adapter == null) {
            activity.adapter = new EditorRecommendAdapter(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.listView.onRefreshComplete();
        // Example: with 8 items and scrollToTop true, position 8 is selected 50 dp below the top.
        if (scrollToTop){
            ((ListView) activity.listView.getRefreshableView()).setSelectionFromTop(activity.items.size(), ScreenUtil.dp2px(activity.activity, 50));
        }else{
            ((ListView) activity.listView.getRefreshableView()).setSelectionFromTop(activity.recommendList.size() + 1, ScreenUtil.dp2px(activity.activity, 50));
        }
    }

}
