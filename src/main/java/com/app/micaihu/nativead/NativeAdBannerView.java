/*
 * Large-image ad view that fills its image, title and description from one ad and forwards clicks
 * to it. showAd first takes an ad already buffered by the loader registered under the stored
 * big-ad position id. Only when none is available does it ask the loader under the given id for a
 * one-off load, which returns through BannerAdLoadCallback to bindAd.
 */
package com.app.micaihu.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

public class NativeAdBannerView extends LinearLayout implements View.OnClickListener{

	private View root;


	private TextView titleView;

	private ImageView markImage;
	private CustomImageView logoImage;
	private TextView descView;
	private NativeADDataRef adData;
	
	 /**
	  * Default image size; the four-argument constructor replaces both values before init, because
	  * inflateLayout reads them when sizing the image.
	  */
	 private int width = 600;
	
	private int height= 300;

	/**
	 * Picks the layout variant; it only takes effect when set before init, since inflation happens
	 * once.
	 */
	private boolean noPadding;

	public NativeAdBannerView(Context context) {
		super(context);
		init(context);
	}

	public NativeAdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NativeAdBannerView(Context context, boolean noPadding,int width,int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.noPadding = noPadding;
		init(context);
	}

	public NativeAdBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context c) {
		inflateLayout(c);
	}

	private void inflateLayout(Context c) {
		if (noPadding) {
			inflate(c, R.layout.ad_baidu_nativelistitem2_nopadding, this);
		} else {
			inflate(c, R.layout.ad_baidu_nativelistitem2, this);
		}

		root = this;
		
		
		titleView = (TextView) root.findViewById(R.id.ad_name);
		markImage = (ImageView) root.findViewById(R.id.ad_mark);
		
		markImage.setImageResource(R.drawable.guangdiantong);

		logoImage = (CustomImageView) root.findViewById(R.id.img_logo);
		descView = (TextView) root.findViewById(R.id.ad_desc);
		
		ScreenUtil.setSizeWithPadding(logoImage, ScreenUtil.dip2px(getContext(), 10f) ,  height ,  width);
		this.setOnClickListener(this);
	}
	
	/**
	 * 获取当前的Ad对象
	 */
	public NativeADDataRef getAdData() {
		return adData;
	}

	public View getContainerView() {
		return root;
	}
	
	public void bindAd(NativeADDataRef adData) {
		if (adData == null) {
			return;
		}
		// Without an image URL the image view is hidden; otherwise loading starts and the view is
		// shown again, which matters when a view is rebound.
		if (TextUtils.isEmpty(adData.getImgUrl())) {
			logoImage.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(logoImage, adData.getImgUrl());
			logoImage.setVisibility(View.VISIBLE);
		}
		titleView.setText(adData.getTitle());
		descView.setText(adData.getDesc());
		// The impression is reported against the root view, then the tag marks a successful bind
		// and the ad is kept so later clicks reach it.
		adData.onExposured(root);
		setTag("suces");
		this.adData=adData;
	}
	
	@Override
	public void onClick(View v) {
		if(adData!=null){
			adData.onClicked(v);
		}
		// The statistics key comes from the tag stored under tag_first; a log is sent whenever it
		// is non-empty, whether or not an ad is bound.
		String stat=getTag(R.id.tag_first).toString();
		if(!TextUtils.isEmpty(stat)){
			AdUtils.reportAdLog(stat, "", "");
		}
	}
	
	public void showAd(String defId){
		NativeADDataRef adItem=null;
		// Example: if the big-ad loader still buffers ads, one is polled and bound at once.
		// Polling an empty buffer returns null and requests a refill, so control falls through to
		// the one-off load.
		String gdtPosId = PreferenceHelper.getInstance().getString(PrefKeys.defaultGdtAdBigIdKey, "");
		NativeAdLoader manager= NativeAdLoader.instances.get(gdtPosId);
		if(manager!=null && (adItem = manager.pollAd()) !=null){
				bindAd(adItem);
				return;
		}
	 manager = NativeAdLoader.instances.get(defId);
	 if (adItem == null && manager!=null) {
		 manager.loadAd(getContext(), defId, new BannerAdLoadCallback(this));
	 }
	}

}
