/*
 * List-item ad view that shows one ad's image, title and description and turns taps into ad
 * clicks. For app ads off network type 1, the click waits behind a confirmation dialog whose
 * buttons are ConfirmDownloadListener and CancelDownloadListener. showAd prefers an ad buffered by
 * the loader under the stored small-ad position id. Otherwise it starts a one-off load through the
 * loader under the given id, returning via ItemAdLoadCallback to bindAd.
 */
package com.app.micaihu.nativead;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.utils.DeviceUtil;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

public class NativeAdItemView extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout container;

	/**
	 * Public default image size; the four-argument constructor overwrites it before inflation
	 * passes it to setViewSize.
	 */
	public int width = 324;
	
	public int height= 232;

	/**
	 * Selects the no-padding layout; only effective when set before init runs.
	 */
	private boolean noPadding;

	private TextView titleView;
	private TextView descView;
	private CustomImageView logoImage;
	private TextView downloadView;

	/**
	 * Package-visible so ConfirmDownloadListener can deliver the deferred click to the bound ad.
	 */
	NativeADDataRef adData;

	public NativeAdItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NativeAdItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NativeAdItemView(Context context) {
		super(context);
		init(context);
	}

	public NativeAdItemView(Context context, boolean noPadding,int width,int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.noPadding = noPadding;
		init(context);
	}

	private void init(Context c) {
		inflateLayout(c);
	}

	private void inflateLayout(Context c) {
		if (noPadding) {
			inflate(c, R.layout.ad_gdt_nativelistitem1_nopadding, this);
		} else {
			inflate(c, R.layout.ad_gdt_nativelistitem1, this);
		}
		container = this;
		titleView = (TextView) container.findViewById(R.id.ad_name);
		descView = (TextView) container.findViewById(R.id.ad_desc);
		logoImage = (CustomImageView) container.findViewById(R.id.img_logo);
		downloadView = (TextView) container.findViewById(R.id.ad_down);
		ScreenUtil.setViewSize(logoImage, width,  height);
		this.setOnClickListener(this);
	}

	/**
	 * 获取当前的Ad对象
	 */
	public NativeADDataRef getAdData() {
		return adData;
	}

	public View getContainerView() {
		return container;
	}



	/**
	 * 确认绑定ad
	 */
	public void bindAd(NativeADDataRef adData) {
		if (adData == null) {
			return;
		}
		/** 图片 */
		if (!TextUtils.isEmpty(adData.getImgUrl())) {
			ImageLoader.getInstance().displayImage(logoImage, adData.getImgUrl());
			logoImage.setVisibility(View.VISIBLE);
		} else {
			logoImage.setVisibility(View.GONE);
		}
		/** 名称 */
		titleView.setText(adData.getTitle());
		/** 描述 */
		if (!TextUtils.isEmpty(adData.getDesc())) {
			descView.setVisibility(VISIBLE);
			descView.setText(adData.getDesc());
		} else {
			descView.setVisibility(GONE);
		}
		/** 下载 */
		downloadView.setVisibility(View.GONE);
		// The impression is reported against the container before the ad is stored; the tag marks
		// a successful bind.
		adData.onExposured(container);
		setTag("suces");
		this.adData=adData;
	}

	private String getButtonText(NativeADDataRef adData) {
		int status = adData.getAPPStatus();
		String text = NativeAdLoader.emptyText;
		switch (status) {
		case 0:
			text = "";
			break;
		case 1:
			text = "";
			break;
		case 2:
			text = "";
			break;
		case 4:
			int progress = adData.getProgress();
			text = progress > 0 ? "" + progress + "" : "";
			break;
		case 8:
			text = "";
			break;
		case 16:
			text = "";
			break;
		}
		return text;
	}

	@Override
	public void onClick(View v) {
		if(adData!=null){
			// App ads on any network type other than 1 first show a dialog, and the click reaches
			// the ad only if the user confirms. Other ads, or type 1, are clicked directly.
			if (adData.isAPP() && DeviceUtil.getNetworkType() != 1) {
				new AlertDialog.Builder(getContext())
						.setTitle("")
						.setMessage("\u5f53\u524d\u4e3a\u79fb\u52a8\u7f51\u7edc,\u786e\u8ba4\u4e0b\u8f7d\u5e94\u7528?")
						.setPositiveButton("", new ConfirmDownloadListener(this,v))
						.setNegativeButton("", new CancelDownloadListener(this)).show();
	
			} else {
				adData.onClicked(v);
			}
			
		}
		// A log is sent for a non-empty key from tag_first even when no ad is bound and while the
		// dialog is still open.
		String stat=getTag(R.id.tag_first).toString();
		if(!TextUtils.isEmpty(stat)){
			AdUtils.reportAdLog(stat, "", "");
		}
	}

	/**
	 * Example: with no small-ad loader registered, or one whose buffer is empty, pollAd yields
	 * nothing and the loader under defId runs a one-off load that later calls bindAd.
	 */
	public void showAd(String defId) {
		String gdtPosId = PreferenceHelper.getInstance().getString(PrefKeys.defaultGdtAdSmallIdKey, "");
		NativeAdLoader manager = NativeAdLoader.instances.get(gdtPosId);
		if (manager != null) {
			NativeADDataRef adItem = manager.pollAd();
			if (adItem != null) {
				bindAd(adItem);
				return;
			}
		}
		manager = NativeAdLoader.instances.get(defId);
		if (manager != null) {
			manager.loadAd(getContext(), defId, new ItemAdLoadCallback(this));
		}
	}

}
