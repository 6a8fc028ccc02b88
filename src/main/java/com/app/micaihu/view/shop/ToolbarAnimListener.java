package com.app.micaihu.view.shop;

import android.view.View;

import com.c.a.a_2;

/**
 * 工具条动画监听
 */
final class ToolbarAnimListener implements a_2.a_3 {

    final CommodityPicDetailActivity activity;

    ToolbarAnimListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 animation) {
        // barsHidden is checked at call time, so the bars follow the state current at that moment.
        // Both layouts must exist.
        if (!activity.barsHidden && activity.bottomLayout != null && activity.titleLayout != null) {
            if (activity.bottomLayout.getVisibility() == View.GONE) {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
            if (activity.titleLayout.getVisibility() == View.GONE) {
                activity.titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void b(a_2 animation) {
        // Hides both bars only when barsHidden is true. The visibility checks avoid redundant
        // setVisibility calls.
        if (activity.barsHidden && activity.bottomLayout != null && activity.titleLayout != null) {
            if (activity.bottomLayout.getVisibility() == View.VISIBLE) {
                activity.bottomLayout.setVisibility(View.GONE);
            }
            if (activity.titleLayout.getVisibility() == View.VISIBLE) {
                activity.titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
