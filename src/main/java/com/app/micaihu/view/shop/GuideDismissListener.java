/*
 * Click handler for the comment guide image: it hides the guide layout held by the
 * GuideScrollListener that created it, which removes the whole overlay from view.
 */
package com.app.micaihu.view.shop;

import android.view.View;

/**
 * 关闭引导点击监听
 */
final class GuideDismissListener implements View.OnClickListener {

    final GuideScrollListener guideScroll;

    GuideDismissListener(GuideScrollListener guideScroll) {
        this.guideScroll = guideScroll;
    }

    @Override
    public void onClick(View v) {
        if (guideScroll.guideLayout != null) {
            guideScroll.guideLayout.setVisibility(View.GONE);
        }
    }
}
