/*
 * Gallery-channel game row with one big picture and a title. The constructor finds both views and
 * tags the row with itself, and loadData fills them. It extends no other row class, so it has no
 * download button.
 */
package com.app.micaihu.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameVideoFour
 * des : 图库频道的游戏列表项：大图和标题
 */
public class ViewGameVideoFour {

    public CustomImageView thumb;
    public TextView title;

    public ViewGameVideoFour(View convertView) {
        thumb = (CustomImageView) convertView.findViewById(R.id.thumb);
        title = (TextView) convertView.findViewById(R.id.item_public_title);
        convertView.setTag(this);
    }

    public void loadData(NewsEntity entity) {
        title.setText(entity.getArticleTitle());
        // Only the first thumbnail is shown; with none, a reused view keeps its old picture.
        if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0) {
            ImageLoader.getInstance().displayImage(thumb, entity.getArticleThumb()[0]);
        }
    }
}
