/*
 * Deferred check on the commodity detail page that decides which first-use guides to show. The
 * favorite guide is shown only while the static guideShown flag is set, the firstShowFavoriteKey
 * preference is still false and the user has no task; otherwise the flag is cleared. While
 * autoScrollEnabled is set and firstShowCommentKey is still true, a GuideScrollListener is
 * attached to the scroll view so the comment guide appears later. Otherwise autoScrollEnabled is
 * cleared.
 */
package com.app.micaihu.view.shop;

import android.widget.FrameLayout;

import com.app.micaihu.R;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;

/**
 * 新手引导 Runnable
 */
final class GuideRunnable implements Runnable {

    final CommodityDetailActivity.DetailWebViewClient guideHost;

    GuideRunnable(CommodityDetailActivity.DetailWebViewClient guideHost) {
        this.guideHost = guideHost;
    }

    @Override
    public void run() {
        if (guideHost.activity.isFinishing()) {
            return;
        }
        if (CommodityDetailActivity.guideShown) {
            if (!PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowFavoriteKey, false) &&
                    !UserInfoManager.getInstance().hasTask()) {
                guideHost.activity.showGuide();
            } else {
                CommodityDetailActivity.guideShown = false;
            }
        }
        if (CommodityDetailActivity.autoScrollEnabled) {
            if (PreferenceHelper.getInstance().getBoolean(PrefKeys.firstShowCommentKey, true)) {
                final FrameLayout guideLayout = (FrameLayout) guideHost.activity.findViewById(R.id.ll_guide_bg);
                if (guideLayout != null) {
                    DetailScrollView.OnScrollChangedListener guideScrollListener = new GuideScrollListener(this, guideLayout);
                    guideHost.activity.scrollView.setOnScrollChangedListener(guideScrollListener);
                }
            } else {
                CommodityDetailActivity.autoScrollEnabled = false;
            }
        }
    }
}
