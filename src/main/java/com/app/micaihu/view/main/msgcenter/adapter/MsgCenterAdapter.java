/*
 * Builds the rows of the message-center list, one row per MsgCenter entry, from the item_msgcenter
 * layout. Each row shows an icon, a name and a prompt, plus a count badge that appears only when
 * the count is something other than "0" or empty. Recycled rows keep their view holder in the view
 * tag, so views are looked up once per inflated row.
 */
package com.app.micaihu.view.main.msgcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class MsgCenterAdapter extends DataAdapter<MsgCenter> {

    public MsgCenterAdapter(List<MsgCenter> items, Context context) {
        super(items, context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        MsgCenterViewHolder viewHolder;
        // Only a new row is inflated and gets a holder; a recycled convertView already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgcenter, null);
            viewHolder = new MsgCenterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgCenterViewHolder) convertView.getTag();
        }

        MsgCenter center = data.get(position);

        // A null entry skips all binding, so a recycled row keeps the content of whatever entry it
        // showed before.
        if (center != null) {
            ImageLoader.getInstance().loadIcon(viewHolder.avatarView, center.getIcon());
            viewHolder.nameView.setText(center.getName());
            //消息数
            if (TextUtils.equals(center.getNum(), "0") || TextUtils.isEmpty(center.getNum())) {
                viewHolder.numView.setVisibility(View.GONE);
            } else {
                viewHolder.numView.setVisibility(View.VISIBLE);
                // The badge background, padding and text colour are set again on every bind, so a
                // recycled row always gets the same badge style.
                viewHolder.numView.setBackgroundResource(R.drawable.detail_comment_count_bg);
                viewHolder.numView.setPadding(ScreenUtil.dip2px(context, 5.5f), ScreenUtil.dip2px(context, .7f), ScreenUtil.dip2px(context, 5.5f), ScreenUtil.dip2px(context, .7f));
                viewHolder.numView.setTextColor(context.getResources().getColor(R.color.common_font_color_6));
                viewHolder.numView.setText(center.getNum());
            }
            // The prompt is made visible on each bind, undoing any visibility change a recycled
            // row may carry.
            viewHolder.promptView.setVisibility(View.VISIBLE);
            viewHolder.promptView.setText(center.getPrompt());
        }

        return convertView;
    }

    /**
     * Holds the row's four child views, found once by id when the row is inflated.
     */
    class MsgCenterViewHolder {
        private CustomImageView avatarView;
        private TextView nameView;
        private TextView numView;
        private TextView promptView;

        public MsgCenterViewHolder(View view) {
            avatarView = (CustomImageView) view.findViewById(R.id.civ_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numView = (TextView) view.findViewById(R.id.tv_num);
            promptView = (TextView) view.findViewById(R.id.tv_prompt);
        }
    }
}
