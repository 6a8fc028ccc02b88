/*
 * Handles one page of informMsg for MsgCenterListActivity. onStart shows state 2, a network error
 * shows the net-error text, and a response flagged as an error shows the data-error text. For a
 * good response, invalid entries and messages from blocked users are removed. Items are then
 * replaced on refresh or appended otherwise, the MsgListAdapter is created or notified, and state
 * 3 is shown. A response with no UserMessage changes nothing.
 */
package com.app.micaihu.view.main.msgcenter;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.bean.message.UserMessage;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.main.msgcenter.adapter.MsgListAdapter;

import java.util.ArrayList;
import java.util.List;

class MsgCenterCallback extends ResponseHandler {
    final MsgCenterListActivity activity;
    /**
     * True for a refresh, in which case items is cleared before the page is added.
     */
    final boolean isRefresh;
    MsgCenterCallback(MsgCenterListActivity activity,boolean b){
        super();
        this.activity=activity;
        isRefresh=b;
    }


    @Override
    public void onSuccess(Object object) {
        DataBean<UserMessage> mDataBean = (DataBean<UserMessage>) object;
        handleMessages(mDataBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showState(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        activity.showState(0, AppApplication.getInstance().getString(R.string.neterror));
    }

    public void handleMessages(DataBean<UserMessage> mDataBean) {
        if (!mDataBean.noError()) {
            activity.showState(1, activity.getString(R.string.dataerror));
        } else {
            UserMessage userMessage=mDataBean.getData();
            if (userMessage!=null){
                List<MsgList> items = userMessage.getMsgList();
                if (items!=null&&items.size()>0){
                    // filterInvalid edits this list in place, so its return value is not needed
                    // here.
                    activity.filterInvalid(items);
                    if (activity.items ==null){
                        activity. items=new ArrayList<MsgList>();
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (CommentMenuManager.getSingleton().isBlocked(items.get(i).getUid())) {
                            // i-- keeps the loop on the index the next message shifts into: with
                            // [blocked, b], removing at 0 moves b to 0, and the loop checks index
                            // 0 again.
                            items.remove(items.get(i));
                            i--;
                        }
                    }
                    if (isRefresh) {
                        activity.items.clear();
                    }
                    activity.items.addAll(items);
                    if (activity.adapter == null) {
                        // The adapter wraps activity.items itself, so later clear and addAll calls
                        // reach it through notifyDataSetChanged.
                        activity.adapter = new MsgListAdapter(activity.items, activity, activity.msgType);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.showState(3, null);
                }else{
                    // An empty page: showEmptyOrNoMore shows the empty page if nothing was ever loaded,
                    // and the no-more footer otherwise.
                    activity.showEmptyOrNoMore();
                }
            }

        }
    }
}
