/*
 * Handles the reply to a message-notice list request for MsgNoticeListActivity and writes straight
 * into the activity's items, adapter and listView fields. onStart puts the activity in state 2,
 * onError puts it in state 0 with the network-error text, and onSuccess hands the reply to
 * handleData. A non-empty page is appended to the shared items list, which is cleared first when
 * clearExisting is set. An empty page shows the empty-notice placeholder if nothing was ever
 * loaded, or a no-more message otherwise.
 */
package com.app.micaihu.view.main.msgcenter;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.bean.message.UserMessage;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.msgcenter.adapter.MsgNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

class MsgNoticeRequestCallback extends ResponseHandler {
    final MsgNoticeListActivity activity;
    /**
     * When true, the existing items are dropped before a non-empty page is added, so the list
     * holds only the new page.
     */
    final boolean clearExisting;

    /**
     * 构造
     * @param activity MsgNoticeListActivity
     * @param clearExisting boolean 是否需要清除已有的items
     */
    MsgNoticeRequestCallback(MsgNoticeListActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onSuccess(Object object) {
        // Unchecked cast: the request must deliver a DataBean wrapping a UserMessage, or this
        // throws ClassCastException.
        DataBean<UserMessage> data = (DataBean<UserMessage>) object;
        handleData(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showState(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        activity.showState(0, AppApplication.getInstance()
                .getString(R.string.neterror));
    }

    public void handleData(DataBean<UserMessage> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(1, activity.getString(R.string.dataerror));
        } else {
            UserMessage userMessage = dataBean.getData();
            if (userMessage == null) {
                // A successful reply without a body changes nothing, so the activity stays in
                // whatever state onStart set.
                return;
            }
            List<MsgList> msgLists = userMessage.getMsgList();
            if (msgLists != null && msgLists.size() > 0) {
                // items stays null until the first non-empty page arrives; the empty branch below
                // relies on that to tell "never loaded" from "no more".
                if (activity.items == null) {
                    activity.items = new ArrayList<MsgList>();
                }
                if (clearExisting) {
                    activity.items.clear();
                }
                activity.items.addAll(msgLists);
                // The adapter is created once around the shared items list, so later pages only
                // need a change notification.
                if (activity.adapter == null) {
                    activity.adapter = new MsgNoticeAdapter(activity.items, activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.showState(3, null);
            } else {
                // Existing items are kept even when clearExisting is set, because the clear only
                // happens on the non-empty path.
                if (activity.items == null) {
                    activity.setLoadingState(activity.STATE_LOADING, R.drawable.empty_icon_comment, new String[]{activity.getString(R.string.msg_empty_notice), null, activity.getString(R.string.msg_empty_go)});
                } else {
                    activity.showState(3, activity.getString(R.string.msg_nomore_notice));
                }
            }
        }
    }
}
