/*
 * Handles the server reply to a follow or unfollow request sent by TopicAdapter.toggleAttention.
 * On success it flips the topic's follow flag and redraws the clicked button in the two styles
 * TopicAdapter uses when binding rows. It also sets StoragePaths.cacheFlagD, which
 * TopicPagerFragment reads when a later page is selected. On failure it shows the server's
 * message.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class AttentionCallback extends ResponseHandler {
    final TopicAdapter adapter;
    /**
     * Follow state read before the request went out; the reply is applied relative to it, not to
     * the topic's current value.
     */
    final boolean attentionOn;
    final TopicInfo topicInfo;
    final View view;

    AttentionCallback(TopicAdapter adapter, boolean attentionOn, TopicInfo topicInfo, View view) {
        super();
        this.adapter = adapter;
        this.attentionOn = attentionOn;
        this.topicInfo = topicInfo;
        this.view = view;
    }

    @Override
    public void onSuccess(Object param) {
        // The request is posted with the DataBean type from AttentionTypeToken, which this cast
        // relies on.
        handleResult((DataBean) param);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show(adapter.context.getString(R.string.neterror));
    }

    public void handleResult(DataBean retInfo) {
        DialogManager.getInstance().dismiss();
        if (retInfo.noError()) {

            // Writes the opposite of the state at request time: "0" if the topic was followed when
            // the request was sent, otherwise "1".
            if (attentionOn) {//修改关注状态
                topicInfo.setIsAttention("0");
            } else {
                topicInfo.setIsAttention("1");
            }
            // Re-tagging keeps the button's tag pointing at the updated topic, which the next
            // click reads.
            view.setTag(topicInfo);
            if (topicInfo.getIsAttention()) {
                ((TextView) view).setSelected(false);
                ((TextView) view).getCompoundDrawables()[0].setLevel(5);
                ((TextView) view).setText(adapter.context.getString(R.string.homepage_attentioned));
            } else {
                ((TextView) view).setSelected(true);
                ((TextView) view).getCompoundDrawables()[0].setLevel(4);
                ((TextView) view).setText(adapter.context.getString(R.string.homepage_attention));
            }

            StoragePaths.cacheFlagD = true;
        } else {
            ToastUtil.show(retInfo.getUnderstoodMsg());
        }
    }

}
