/*
 * Helpers for list views: one sets up a PullToRefreshListView for pull-from-start refreshing with
 * localized labels and a PullRefreshListener; the other sets HTML-formatted text.
 */
package com.app.micaihu.utils;

import android.text.Html;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.utils.pulltorefresh.PullLoadingLayout;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

public class PullRefreshUtils {

    public static void setupPullRefresh(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.setMode(PullToRefreshBase.PullMode.PULL_FROM_START);
        // The listener turns each pull into a load-more call on the same view.
        pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(pullToRefreshListView));

        PullLoadingLayout startLayout = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_down));
        startLayout.setRefreshingLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_loading));
        startLayout.setReleaseLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_ready));

        // The other end's labels are set too, though the mode allows only pulls from the start;
        // they take effect only if the mode is changed.
        PullLoadingLayout endLayout = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_up));
        endLayout.setRefreshingLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_loading_up));
        endLayout.setReleaseLabel(AppApplication.getInstance().getString(R.string.pulltorefresh_ready));

        // Only the start layout's last-updated label is cleared.
        startLayout.setLastUpdatedLabel("");
    }

    public static void setHtmlText(TextView textView, String str) {
        // Html.fromHtml parses the markup into styled text, so tags in str render as formatting
        // instead of appearing literally.
        textView.setText(Html.fromHtml(str));
    }
}
