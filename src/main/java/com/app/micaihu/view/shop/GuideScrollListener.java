/*
 * Waits for the detail page to scroll past the scroll view's scrollThreshold, then shows the
 * comment guide at most once. It hides the other guide image and adds a full-size comment guide
 * image that dismisses the overlay on click. It then records, in preferences and in the static
 * flag, that the guide was shown.
 */
package com.app.micaihu.view.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.micaihu.R;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.newsdetail.view.DetailScrollView;

/**
 * 评论引导滚动监听
 */
final class GuideScrollListener implements DetailScrollView.OnScrollChangedListener {

    final GuideRunnable host;
    final FrameLayout guideLayout;
    /**
     * Starts true and becomes false once the guide appears, so any later scroll events do nothing.
     */
    boolean guideActive;

    GuideScrollListener(GuideRunnable host, FrameLayout guideLayout) {
        this.host = host;
        this.guideLayout = guideLayout;
        this.guideActive = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (guideActive && t >= host.guideHost.activity.scrollView.scrollThreshold) {
            // The image is added only while the layout is hidden, so an overlay that is already on
            // screen never gets a second image stacked on it.
            if (guideLayout != null && guideLayout.getVisibility() == View.GONE) {
                // 只展示评论引导
                guideLayout.findViewById(R.id.iv_guide).setVisibility(View.GONE);
                final ImageView commentGuide = new ImageView(host.guideHost.activity);
                commentGuide.setImageResource(R.drawable.guide_comment);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                commentGuide.setLayoutParams(params);
                commentGuide.setOnClickListener(new GuideDismissListener(this));
                guideLayout.addView(commentGuide);
                guideLayout.setVisibility(View.VISIBLE);
                // 展示过后不再展示引导图
                guideActive = false;
                PreferenceHelper.getInstance().putBoolean(PrefKeys.firstShowCommentKey, false);
                CommodityDetailActivity.autoScrollEnabled = false;
            }
        }
    }
}
