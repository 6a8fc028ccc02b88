package com.app.micaihu.view.shop;

import com.app.micaihu.R;
import com.app.micaihu.manager.ActivityStackManager;
import com.c.a.a_2;

/**
 * 退出动画监听
 */
final class ExitAnimListener implements a_2.a_3 {

    final CommodityPicDetailActivity activity;

    ExitAnimListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {
        // overridePendingTransition must follow the finish to replace its closing transition with
        // no enter animation and base_alpha_out.
        ActivityStackManager.getInstance().finishTop();
        activity.overridePendingTransition(0, R.anim.base_alpha_out);
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
