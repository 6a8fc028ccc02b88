/*
 * Handles one response of the blacklist by writing straight into the activity's items, adapter and
 * listView. A refresh shows the empty state on start and clears the old rows. Rows from any page
 * are appended. The Rows adapter is created on the first success and only notified after that.
 */
package com.app.micaihu.view.set;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the blacklist: a first page replaces the rows, a next page adds to them. Each row
 * shows the blocked user's avatar and name.
 */
class BlacklistCallback extends ResponseHandler<DataBean<List<BlacklistBean>>> {
    final BlacklistActivity activity;
    /**
     * True for a first page or refresh, false when the next page is being loaded.
     */
    final boolean refresh;

    BlacklistCallback(BlacklistActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (refresh) {
            activity.showState(activity.STATE_EMPTY, null);
        }
    }

    @Override
    public void onSuccess(DataBean<List<BlacklistBean>> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(activity.STATE_ERROR, dataBean.getMsg());
            return;
        }
        List<BlacklistBean> list = dataBean.getData();
        // Created on first use, so the adapter and this handler share one list from the first
        // response on.
        if (activity.items == null) {
            activity.items = new ArrayList<BlacklistBean>();
        }
        // Cleared even when the new page is empty, so a refresh that returns nothing leaves no
        // rows.
        if (refresh) {
            activity.items.clear();
        }
        if (list == null || list.isEmpty()) {
            // An empty first page shows the empty-blacklist text and an empty next page the
            // no-more-data text; onRefreshComplete runs only when rows arrived.
            activity.showState(activity.STATE_SUCCESS, refresh ? activity.getString(R.string.blacklist_empty)
                    : activity.getString(R.string.pullup_no_data));
        } else {
            activity.items.addAll(list);
            activity.listView.onRefreshComplete();
        }
        if (activity.adapter == null) {
            activity.adapter = new Rows(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.showState(activity.STATE_ERROR, activity.getString(R.string.neterror_click));
    }

    /**
     * Reuses the follower row layout, showing each blocked user's avatar and nickname.
     */
    static class Rows extends DataAdapter<BlacklistBean> {
        Rows(List<BlacklistBean> data, Context context) {
            super(data, context);
        }

        @Override
        public View createItemView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_attention_fans, parent, false);
                // Hidden once when the row is inflated; recycled rows keep them hidden because
                // nothing shows them again.
                view.findViewById(R.id.tv_signature).setVisibility(View.GONE);
                view.findViewById(R.id.tv_status).setVisibility(View.GONE);
            }
            BlacklistBean bean = data.get(position);
            // A null entry leaves the recycled row's previous avatar and name in place.
            if (bean != null) {
                ImageLoader.getInstance().displayAvatar((CustomImageView) view.findViewById(R.id.civ_avatar), bean.getHeadPic());
                ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getNickName());
            }
            return view;
        }
    }
}
