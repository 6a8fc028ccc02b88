/*
 * Handles a tap on a tab in ChannelFragment's radio group. Other children are deselected, playing
 * videos are released, the tapped child is selected and the pager moves to its page, then a
 * statistics event records the tab title.
 */
package com.app.micaihu.view.main.home;

import android.view.View;

import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.baidu.mobstat.StatService;

class TabClickListener implements View.OnClickListener {
    final ChannelFragment holder;
    final String tabTitle;

    TabClickListener(ChannelFragment fragment, String tabTitle) {
        this .holder = fragment;
        this .tabTitle = tabTitle;
    }

    @Override
    public void onClick(View view) {
        for (int index = 0; index < this .holder.radioGroup.getChildCount(); ++index) {
            View child = this .holder.radioGroup.getChildAt(index);
            if (child != view) {
                child.setSelected(false);
            } else {
                JCVideoPlayer.releaseAllVideos();
                child.setSelected(true);
                // Pages are offset by one from tabs, e.g. child 0 selects page 1.
                this .holder.viewPager.setCurrentItem(index + 1);
                // The first tap sets the tag to "true"; any later tap on the same tab finds it and
                // calls onTabReselected.
                if (view != null && view.getTag() != null) {
                    this .holder.onTabReselected(null);
                } else if (view != null) {
                    view.setTag("true");
                }
            }
        }
        StatService.onEvent(holder.activity, "029", tabTitle, 1);
    }
}
