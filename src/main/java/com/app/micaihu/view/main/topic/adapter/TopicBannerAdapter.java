/*
 * Binds a list of TopicInfo into banner cells that show an image and the topic title wrapped in
 * "#". The first use of a cell inflates it, finds its icon and text1 views, sizes the image and
 * keeps a holder in the tag. Reused cells take the holder back from the tag. A null entity leaves
 * a reused cell showing its previous image and title.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class TopicBannerAdapter extends DataAdapter<TopicInfo>
{

    public TopicBannerAdapter(List<TopicInfo> data, Context context)
    {
        super(data, context);
    }

    @Override
    public View createItemView(int i, View convertView, ViewGroup parent)
    {
        BannerViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_topic_recommend_head,
                    null);
            holder = new BannerViewHolder();
            holder.banner = (CustomImageView) convertView.findViewById(android.R.id.icon);
            holder.title = (TextView) convertView.findViewById(android.R.id.text1);
            // The banner is sized with 300 and 300 once per inflated cell, and reused cells keep
            // that size.
            ScreenUtil.setViewScale(holder.banner, 300, 300);
            convertView.setTag(holder);
        } else
        {
            holder = (BannerViewHolder) convertView.getTag();
        }
        TopicInfo entity = data.get(i);
        if(entity!=null)
        {
            ImageLoader.getInstance().displayImage(holder.banner, entity.getBanner());
            // For example, a title of Travel is shown as "#Travel#".
            holder.title.setText("#"+entity.getTitle()+"#");
        }
        return convertView;
    }

    private class BannerViewHolder
    {
        CustomImageView banner;
        TextView title;
    }

}
