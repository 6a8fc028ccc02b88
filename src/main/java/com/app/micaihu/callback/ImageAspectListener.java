/*
 * Fresco listener that gives a CustomImageView the image's width/height ratio and a maximum width
 * once the final image arrives. The maximum width is the given one or the screen width. With a
 * positive minimum ratio, the ratio is clamped between the given minimum and maximum.
 */
package com.app.micaihu.callback;

import android.graphics.drawable.Animatable;

import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * fresco图片加载监听器
 	@param <INFO>
 */
public class ImageAspectListener<INFO> extends BaseControllerListener<INFO> {

	//自定义ImageView
	private CustomImageView imageView;
	
	//按比例调整ImageView的最大值、最小比例
	private float minRatio;
	private float maxRatio;
	
	//设置ImageView的最大宽度
	private int maxWidth;
	
	public ImageAspectListener(CustomImageView imageView) {
		this.imageView = imageView;
	}
	
	public ImageAspectListener(CustomImageView imageView, int max) {
		this.imageView = imageView;
		this.maxWidth = max;
	}
	
	public ImageAspectListener(CustomImageView imageView, float max, float min) {
		this.imageView = imageView;
		this.maxRatio = max;
		this.minRatio = min;
	}
	
	@Override
	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		
		if(imageInfo instanceof ImageInfo){
			ImageInfo iInfo =(ImageInfo)imageInfo;
			int height = iInfo.getHeight();
			int width = iInfo.getWidth();
			float aspectRatio = (float)width/height;
			if(maxWidth > 0){
				imageView.setMaxWidth(maxWidth);
			}else {
				imageView.setMaxWidth(ScreenUtil.getScreenWidth());
			}
			if(imageView.getAspectRatio()!=aspectRatio){
				// Clamping needs minRatio > 0, so only the three-argument constructor enables it;
				// with min 0.5 and max 2, a 300x900 image (0.33) gets 0.5 and a 1000x200 image (5)
				// gets 2.
				if(minRatio > 0 && aspectRatio < minRatio){
					imageView.setAspectRatio(minRatio);
				}else if(minRatio > 0 && aspectRatio > maxRatio){
					imageView.setAspectRatio(maxRatio);
				}else {
					imageView.setAspectRatio(aspectRatio);
				}
			}
		}
	}
}
