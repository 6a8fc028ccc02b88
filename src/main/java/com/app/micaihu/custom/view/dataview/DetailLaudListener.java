/*
 * Updates the detail view's like and dislike labels when a laud is cancelled, using the count and
 * operation type carried by the ILaud entity.
 */
package com.app.micaihu.custom.view.dataview;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.callback.LaudListener;

class DetailLaudListener implements LaudListener {
    final DetailNewsView detailView;

    DetailLaudListener(DetailNewsView view) {
        detailView = view;
    }

    @Override
    public void onLaud(ILaud entity) {
    }

    @Override
    public void onCancelLaud(ILaud entity) {
        if (detailView.caiText == null || detailView.zanText == null) return;
        // Operate type "2" rewrites the dislike count and tags the like label; any other value
        // rewrites the like count and tags the dislike label.
        if (TextUtils.equals(entity.getILaudOperateType(), "2")) {
            detailView.caiText.setText(detailView.getResources().getString(R.string.common_zan_newsdown, entity.getILaudNum()));
            detailView.zanText.setTag(true);
        } else {
            detailView.zanText.setText(detailView.getResources().getString(R.string.common_zan_newsup, entity.getILaudNum()));
            detailView.caiText.setTag(true);
        }
    }
}
