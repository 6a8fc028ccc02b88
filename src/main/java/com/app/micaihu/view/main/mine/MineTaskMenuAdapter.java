/*
 * Binds task-menu entries the same way as MineMenuAdapter, with two differences. It hides the
 * separator on the last two positions, and it decides a red dot on position 1 from the logged-in
 * user's task flags. It keeps the dot view last bound at position 1, so setRedDotVisible can
 * change it later without rebinding the list.
 */
package com.app.micaihu.view.main.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.manager.UserInfoManager;

import java.util.List;

public class MineTaskMenuAdapter extends DataAdapter<MineFragment.MenuItem> {
    private View redDotView;

    public MineTaskMenuAdapter(List<MineFragment.MenuItem> data, Context c) {
        super(data, c);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Same holder caching as the profile menu: inflate and look up children only for a fresh
        // view, otherwise reuse the tag.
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

        // The last two positions lose their line: with 6 items, positions 4 and 5; with a single
        // item, only position 0.
        if (position == data.size() - 1 || position == data.size() - 2) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Only position 1 gets a dot decision; other positions leave the dot visibility of their
        // view untouched.
        if (position == 1) {
            // Remembered for setRedDotVisible; binding position 1 into another recycled view
            // replaces this reference.
            redDotView = holder.redDot;
            if(UserInfoManager.getInstance().hasTask()) {
                // Logged in with a null task leaves the dot as it was.
                if (UserInfoManager.getInstance().getUserInfo().getTask() != null) {
                    UserTask task = UserInfoManager.getInstance().getUserInfo().getTask();
                    // The dot hides only when all five task flags are true. If any is false, for
                    // example sign-in done but sharing not, it shows.
                    if (task.getFirstLogin() && task.getSignIn() &&
                            task.getInviteState() && task.getCommentState() &&
                            task.getShareState()) {
                        holder.redDot.setVisibility(View.GONE);
                    } else {
                        holder.redDot.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Guests see the dot.
                holder.redDot.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    public void setRedDotVisible(boolean visible) {
        // Does nothing until position 1 has been bound at least once.
        if (this.redDotView != null) {
            if (visible) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        ImageView icon;

        TextView label;

        View bottomLine;
        View redDot;
    }
}
