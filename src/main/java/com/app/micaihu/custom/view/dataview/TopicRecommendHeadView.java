/*
 * Shows one recommended topic as a banner image and a title wrapped in hash marks, using a layout
 * inflated into this LinearLayout. bindTopic fills the views from a TopicInfo, or hides the whole
 * view when given null.
 */
package com.app.micaihu.custom.view.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

public class TopicRecommendHeadView extends LinearLayout {


    public TopicRecommendHeadView(Context context) {
        super(context);
        // Both constructors inflate the same layout with this view as its parent, so the lookups
        // in bindTopic find the banner and title children by their ids.
        inflate(context, R.layout.item_topic_recommend_head, this);

    }

    public TopicRecommendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_topic_recommend_head, this);
    }

    public void bindTopic(TopicInfo info) {
        if (info == null) {
            // Only this branch changes visibility; the other branch leaves it as it was, so a view
            // hidden here stays GONE after a later non-null bind.
            setVisibility(GONE);
        } else {
            CustomImageView iv = (CustomImageView) findViewById(android.R.id.icon);
            if (iv != null) {
                ImageLoader.getInstance().displayImage(iv, info.getBanner());
            }
            TextView title = (TextView) findViewById(android.R.id.text1);
            // For a title "abc" the text reads "#abc#"; a null title becomes "#null#" through
            // string concatenation.
            title.setText("#" + info.getTitle() + "#");
            // The bound topic is kept as the view's tag, so any code holding this view can read it
            // back with getTag().
            setTag(info);

        }

    }


}
