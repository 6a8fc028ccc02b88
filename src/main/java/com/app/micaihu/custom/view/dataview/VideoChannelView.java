/*
 * Shows a video channel's icon and title in an inflated layout. bindChannel fills them from a
 * VideoChannel, and it sets a circular overlay on the icon when the global night-mode flag is on.
 * A null channel hides the view instead.
 */
package com.app.micaihu.custom.view.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.VideoChannel;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;

public class VideoChannelView extends LinearLayout {

    String channelTitle;
    private boolean selected;

    public VideoChannelView(Context context) {
        super(context);
        inflate(context,R.layout.view_videochanel,this);


    }

    public VideoChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.view_videochanel,this);


    }

    public void bindChannel(VideoChannel channel) {
        if (channel == null) {
            // Nothing in the other branch sets the view visible again, so a view hidden here stays
            // GONE after a later non-null bind.
            setVisibility(GONE);
        } else {
            CustomImageView iv = (CustomImageView) findViewById(android.R.id.icon);
            if (iv != null) {
                ImageLoader.getInstance().displayImage(iv, channel.getIcon());
                // The overlay is either set or cleared on every bind. A view bound again after the
                // flag changes therefore never keeps the previous overlay.
                if (NightModeHelper.isNightMode) {
                    iv.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.common_night_overimage_circle));
                } else {
                    iv.getHierarchy().setOverlayImage(null);
                }
            }
            TextView title = (TextView) findViewById(android.R.id.text1);
            // The title view is cast and used without a null check, so the layout must contain a
            // view with the text1 id.
            title.setText(channel.getTitle());
            // The bound channel is stored as the tag, so any holder of this view can get it back
            // from getTag().
            setTag(channel);

        }
    }


    public void clear() {

    }


}
