/*
 * Reveals the detail view's bottom bar and shop section whenever any message arrives; the message
 * itself is never read.
 */
package com.app.micaihu.view.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 详情视图 Handler
 */
final class DetailViewHandler extends Handler {

    final CommodityDetailView detailView;

    DetailViewHandler(CommodityDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (detailView.detailBottomLayout != null && detailView.webView != null) {
            detailView.detailBottomLayout.setVisibility(View.VISIBLE);
        }
        // The shop section also needs shop info on the article; without it, the section keeps its
        // current visibility.
        if (detailView.shopContainer != null && detailView.webView != null && null != detailView.newsContent.getShopInfo()) {
            detailView.shopContainer.setVisibility(View.VISIBLE);
        }
    }
}
