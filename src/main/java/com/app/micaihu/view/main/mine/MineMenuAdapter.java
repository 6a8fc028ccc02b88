/*
 * Binds each MenuItem of the profile grid to a recycled item view through a ViewHolder. It shows
 * the entry's icon and title and hides the separator line on the last entry. It also stores each
 * position under a keyed tag. setFooterVisible shows or hides footerView when one is set and
 * otherwise does nothing.
 */
package com.app.micaihu.view.main.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;

import java.util.List;

public class MineMenuAdapter extends DataAdapter<MineFragment.MenuItem> {

    private View footerView;

    public MineMenuAdapter(List<MineFragment.MenuItem> data, Context c) {
        super(data, c);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view can be reused, and caches the found children in the tag so
        // rebinding skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mine_fragment, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.label = (TextView) convertView.findViewById(R.id.str);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.redDot = convertView.findViewById(R.id.reddot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(data.get(position).getIconRes());
        holder.label.setText(data.get(position).getTitle());

        // Set on every bind because a recycled view may carry a hidden line from an earlier last
        // position; with 9 items only position 8 hides it.
        if (position == data.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // The position goes under the keyed tag tag_first, separate from the plain tag that holds
        // the ViewHolder.
        convertView.setTag(R.id.tag_first, Integer.valueOf(position));

        return convertView;
    }

    public void setFooterVisible(boolean visible) {
        if (footerView != null) {
            if (visible) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Children found once per inflated view; redDot is found but left untouched by this adapter.
     */
    class ViewHolder {
        ImageView icon;

        TextView label;

        View bottomLine;
        View redDot;
    }
}
