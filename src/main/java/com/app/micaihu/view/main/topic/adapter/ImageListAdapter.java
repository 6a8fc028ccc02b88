/*
 * Shows a list of image addresses as square image cells of one fixed size. The size is worked out
 * once in the constructor and applied only when a cell is first inflated. Recycled cells keep that
 * size through their ViewHolder.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;

import java.util.List;

public class ImageListAdapter extends DataAdapter<String> {

    private int imageSize;


    public ImageListAdapter(List<String> data, Context context, float imgScale) {
        super(data, context);
        /**
         * 计算图片大小.
         */
        imageSize = (int) ScreenUtil.calcItemSize(context, 3, imgScale);
    }

    public ImageListAdapter(List<String> data, Context context) {
        super(data, context);
        // Uses the same ScreenUtil.calcItemSize helper, with fixed arguments in place of a
        // caller-given scale.
        imageSize = (int) ScreenUtil.calcItemSize(context, 0, 30);


    }


    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_9_img, null);
            holder.image = (CustomImageView) convertView.findViewById(R.id.image);
            ScreenUtil.setViewSize(holder.image, imageSize, imageSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the address at this position on every bind, so a recycled cell is repointed to its
        // new image.
        ImageLoader.getInstance().load(holder.image, data.get(position));
        return convertView;
    }

    public List<String> getItems() {
        return data;
    }

    public void setItems(List<String> items) {
        // Swaps the backing list without notifying; the caller asks for a redraw.
        this.data = items;
    }

    private class ViewHolder {
        CustomImageView image;
    }
}
