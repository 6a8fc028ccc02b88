/*
 * Shows one fixed-size image thumbnail in the post composer by inflating send_grid_item into
 * itself and sizing the image to 140 by 140.
 */
package com.app.micaihu.view.main.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.utils.util.ScreenUtil;

/**
 *
 *发表评论添加图片布局
 */
public class SendImageItemView extends FrameLayout {
    private Bitmap bitmap;

    public SendImageItemView(Context context, Bitmap bitmap) {
        super(context);
        // Stored before init, because init reads it to fill the image view.
        this.bitmap = bitmap;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.send_grid_item, this);
        ImageView image = (ImageView) findViewById(R.id.image);
        ImageView image_delete = (ImageView) findViewById(R.id.image_delete);
        ScreenUtil.setViewSize(image, 140, 140);
        image.setImageBitmap(bitmap);
    }

}
