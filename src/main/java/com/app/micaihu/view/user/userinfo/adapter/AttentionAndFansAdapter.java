package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

/**
 * Rows of a follow or fan list (type "1" follows, "2" fans): avatar, name, signature and the follow
 * state.
 */
public class AttentionAndFansAdapter extends DataAdapter<AttentionAndFansBean> {
    final String type;
    final boolean selfPage;
    /** Where a tap on a row's follow button goes: the list screen, or the fragment holding the list. */
    public View.OnClickListener followListener;

    public AttentionAndFansAdapter(List<AttentionAndFansBean> data, Context context, String type, boolean selfPage) {
        super(data, context);
        this.type = type;
        this.selfPage = selfPage;
        if (context instanceof View.OnClickListener) {
            followListener = (View.OnClickListener) context;
        }
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_attention_fans, parent, false);
        }
        AttentionAndFansBean bean = data.get(position);
        if (bean == null) {
            return view;
        }
        ImageLoader.getInstance().displayAvatar((CustomImageView) view.findViewById(R.id.civ_avatar), bean.getHeadPic());
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getNickName());
        ((TextView) view.findViewById(R.id.tv_signature)).setText(bean.getSignature());
        TextView statusView = (TextView) view.findViewById(R.id.tv_status);
        if (TextUtils.equals("2", bean.getStatus())) {
            statusView.setText(R.string.attention_each_other);
        } else if (TextUtils.equals("1", bean.getStatus())) {
            statusView.setText(R.string.homepage_attentioned);
        } else {
            statusView.setText(R.string.homepage_attention);
        }
        // a tap on the button follows or unfollows the row's user
        statusView.setTag(bean);
        statusView.setOnClickListener(followListener);
        return view;
    }
}
