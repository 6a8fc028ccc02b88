/*
 * Rewrites the caiView and zanView labels when a laud is cancelled, while onLaud does nothing.
 * Nothing changes unless both views exist. An operate type of "2" sets caiView's text from
 * common_zan_newsdown with the laud count and tags zanView true. Any other type sets zanView's
 * text from common_zan_newsup and tags caiView true.
 */
package com.app.micaihu.view.shop;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.callback.LaudListener;

/**
 * 点赞监听
 */
final class LaudViewListener implements LaudListener {

    final CommodityDetailView detailView;

    LaudViewListener(CommodityDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onLaud(ILaud beanObj) {
    }

    @Override
    public void onCancelLaud(ILaud beanObj) {
        if (detailView.caiView != null && detailView.zanView != null) {
            if (TextUtils.equals(beanObj.getILaudOperateType(), "2")) {
                detailView.caiView.setText(detailView.getResources().getString(R.string.common_zan_newsdown,
                        beanObj.getILaudNum()));
                detailView.zanView.setTag(true);
            } else {
                detailView.zanView.setText(detailView.getResources().getString(R.string.common_zan_newsup,
                        beanObj.getILaudNum()));
                detailView.caiView.setTag(true);
            }
        }
    }
}
