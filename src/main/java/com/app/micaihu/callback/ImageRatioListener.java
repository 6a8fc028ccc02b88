/*
 * Fresco listener that keeps a CustomImageView square while loading. Once the final image arrives,
 * it caps the view at the screen width and sets its ratio to the image's width/height. A ratio
 * below 0.1 counts as narrow and is shown at 0.5, and an optional RatioCallback then receives the
 * view and the narrow flag.
 */
package com.app.micaihu.callback;

import android.graphics.drawable.Animatable;

import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.ScreenUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * fresco图片展示监听器
 	1：下载过程中，设置imageView为正方形
 	2：下载完后，根据实际的图片大小设置imageView的比例。
 	@param <INFO>
 */
public class ImageRatioListener<INFO> extends BaseControllerListener<INFO> {

	private CustomImageView imageView;
	private RatioCallback callback;
	private boolean narrow;
	
	//使用ImageRatioListener得到图片比例
	public ImageRatioListener(CustomImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public void onSubmit(String id, Object callerContext) {
		super.onSubmit(id, callerContext);
		imageView.setAspectRatio(1);
	}
	
	@Override
	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		if(imageInfo instanceof ImageInfo){
			ImageInfo iInfo =(ImageInfo)imageInfo;
			int height = iInfo.getHeight();
			int width = iInfo.getWidth();
			float aspectRatio = (float)width/height;
			//窄图
			if(aspectRatio < 0.1f){
				aspectRatio = 0.5f;
				narrow = true;
			}
			imageView.setMaxWidth(ScreenUtil.getScreenWidth());
			if(imageView.getAspectRatio()!=aspectRatio){
				imageView.setAspectRatio(aspectRatio);
			}
			if(callback!=null){
				callback.onRatioReady(imageView, narrow);
			}
		}
	}
	
	public void setCallback(RatioCallback callback) {
		this.callback = callback;
	}
	public interface RatioCallback{
		public void onRatioReady(CustomImageView imageView, boolean narrow);
	}
}
