/*
 * Binds topic rows (thumbnail, title wrapped in '#', follow button) and lets a logged-in user
 * toggle following from the button. The adapter is the click listener for every row's button, and
 * the row's TopicInfo rides on the button tag, so onClick knows which topic to send.
 * toggleAttention posts a signed request, and AttentionCallback flips the flag and restyles that
 * same button when the reply arrives.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.lang.reflect.Type;
import java.util.List;

public class TopicAdapter extends DataAdapter<TopicInfo> implements View.OnClickListener {

    public TopicAdapter(List<TopicInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_hot, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_public_title);
            holder.image = (CustomImageView) convertView.findViewById(R.id.item_small_image);
            holder.attention = (TextView) convertView.findViewById(R.id.attention);
            // One listener serves all rows; the topic is found later through the tag set in each
            // bind.
            holder.attention.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicInfo topicInfo = data.get(position);
        if (topicInfo != null) {
            ImageLoader.getInstance().display(holder.image, topicInfo.getThumb());
            // A title of abc is shown as #abc#.
            holder.title.setText("#" + topicInfo.getTitle() + "#");
            // Set on every bind, so a recycled button points at the topic of its current row.
            holder.attention.setTag(topicInfo);
            if (topicInfo.getIsAttention()) {
                holder.attention.setSelected(false);
                // The layout must give this text a left compound drawable, or index 0 is null.
                // Level 5 goes with the followed text and level 4 with the follow text, matching
                // AttentionCallback.
                holder.attention.getCompoundDrawables()[0].setLevel(5);
                holder.attention.setText(context.getString(R.string.homepage_attentioned));
            } else {
                holder.attention.setSelected(true);
                holder.attention.getCompoundDrawables()[0].setLevel(4);
                holder.attention.setText(context.getString(R.string.homepage_attention));
            }
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfoManager.getInstance().hasTask()) {
            // When the user is not logged in, login opens instead; this needs the adapter's
            // context to be an Activity.
            UserInfoManager.getInstance().openLogin((Activity) context);

        } else {
            toggleAttention(v);
        }

    }


    private void toggleAttention(final View v) {
        TopicInfo postItemBean = (TopicInfo) v.getTag();
        if (postItemBean != null) {
            final boolean attentionOn = postItemBean.getIsAttention();
            EncodedParamMap param = new EncodedParamMap();
            param.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            param.putEncoded("topicId", postItemBean.getTopicId());
            // type is 1 to follow a topic not yet followed and 2 to unfollow a followed one. The
            // state read here is handed to the callback so it can flip it.
            if (!attentionOn) {
                param.putEncoded("type", "1");
                StatService.onEvent(context, "043", "关注话题", 1);
            } else {
                param.putEncoded("type", "2");
                StatService.onEvent(context, "043", "取消关注", 1);
            }
            // Signing comes after the last put, so the signed map holds uid, topicId and type.
            RequestSigner.sign(param);

            AttentionCallback callback = new AttentionCallback(this, attentionOn, postItemBean, v);
            Type type = new AttentionTypeToken(this).getType();
            RequestSigner.post("http://api.service.example/topic/attentionTopic", type, null, param, callback);

        }
    }

    private class ViewHolder {
        TextView title;
        TextView attention;
        CustomImageView image;
    }


}
