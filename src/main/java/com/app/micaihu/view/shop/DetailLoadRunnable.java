/*
 * Deferred task that starts loading comments for the current article, and does nothing if the
 * activity is finishing or has no article content yet.
 */
package com.app.micaihu.view.shop;

/**
 * 评论加载 Runnable
 */
final class DetailLoadRunnable implements Runnable {

    final CommodityDetailActivity activity;

    DetailLoadRunnable(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.newsContent != null) {
            activity.commentList.setActivity(activity);
            activity.commentList
                    .load(activity, activity.newsContent.getArticleId(), activity.tag);
        }
    }
}
