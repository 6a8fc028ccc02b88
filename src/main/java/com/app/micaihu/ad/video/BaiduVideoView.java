/*
 * Shows one image or GIF video-ad creative with a per-second countdown, and hides itself when the
 * countdown reaches zero or the image fails to load. bindResponse stores the primary response and
 * the starting count text. render then loads the image through ImageLoader with this view as the
 * image listener, records an impression and schedules CountdownRunnable one second later. The
 * view's plain tag doubles as a success flag read by isSuccess. Secondary and fallback responses
 * can be stored and rendered on demand, and a click is forwarded to the primary response and
 * reported to the ad log.
 */
package com.app.micaihu.ad.video;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobad.nativevideo.BaiduVideoResponse;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * <p>类功能描述:视频广告视图,图片/GIF素材带倒计时展示</p>
 */
public class BaiduVideoView extends LinearLayout implements View.OnClickListener, ControllerListener {

    CustomImageView imageView;

    View rootView;

    /**
     * Starting countdown value, written into countdownView on every render. CountdownRunnable
     * parses it back as an integer on each tick.
     */
    private String countText;

    private BaiduVideoResponse primaryResponse;

    private BaiduVideoResponse secondaryResponse;

    private BaiduVideoResponse fallbackResponse;

    TextView countdownView;

    private boolean autoPlay;

    private int displayWidth = 600;

    private int displayHeight = 300;

    /**
     * Created on the constructing thread, so countdown ticks run on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * The same runnable instance is always posted and removed, so removing it before each
     * postDelayed leaves at most one pending tick.
     */
    Runnable countdownTask = new CountdownRunnable(this);

    VisibilityListener listener;

    public BaiduVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BaiduVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaiduVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaiduVideoView(Context context, boolean autoPlay, int displayWidth, int displayHeight) {
        super(context);
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.autoPlay = autoPlay;
        initView(context);
    }

    private void initView(Context context) {
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.ad_video, this);
        // rootView is this view itself, so hiding rootView hides the whole ad.
        rootView = this;
        imageView = rootView.findViewById(R.id.large_image);
        countdownView = rootView.findViewById(R.id.timecount);
        setOnClickListener(this);
    }

    public BaiduVideoResponse getPrimaryResponse() {
        return primaryResponse;
    }

    public View getAdView() {
        return rootView;
    }

    public void bindResponse(BaiduVideoResponse response, String countText) {
        this.primaryResponse = response;
        this.countText = countText;
        render(this.primaryResponse);
    }

    public void setSecondaryResponse(BaiduVideoResponse response) {
        this.secondaryResponse = response;
    }

    public void setFallbackResponse(BaiduVideoResponse response) {
        this.fallbackResponse = response;
    }

    public void showPrimary() {
        render(this.primaryResponse);
    }

    public void showSecondary() {
        render(this.secondaryResponse);
    }

    public void showFallback() {
        render(this.fallbackResponse);
    }

    /**
     * Does nothing unless the view is currently visible. It cancels the pending tick first so a
     * leftover countdown cannot call onDismiss after the view is hidden.
     */
    public void hide() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.removeCallbacks(countdownTask);
            }
            imageView.setVisibility(GONE);
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * A null response clears the tag, so isSuccess returns false. The tag is set before the
     * material type is checked and then cleared again for VIDEO and unrecognised types, so only
     * NORMAL and GIF leave it marked. Both of those branches restart the countdown by removing the
     * pending tick and posting a fresh one a second out.
     */
    public void render(final BaiduVideoResponse response) {
        if (response == null) {
            this.setTag(null);
        } else {
            this.setTag("suces");
            countdownView.setText(countText);
            if (response.getMaterialType() == BaiduVideoResponse.PrerollMaterialType.VIDEO) {
                this.setTag(null);
            } else if (response.getMaterialType() == BaiduVideoResponse.PrerollMaterialType.NORMAL) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImageWithListener(imageView, response.getImageUrl(), this);
                // The impression is recorded as soon as loading starts, without waiting for
                // onFinalImageSet.
                response.recordImpression(rootView);
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            } else if (response.getMaterialType() == BaiduVideoResponse.PrerollMaterialType.GIF) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadGif(imageView, response.getImageUrl(), this);
                response.recordImpression(rootView);
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            } else {
                this.setTag(null);
            }
        }
    }

    public interface VisibilityListener {
        void onShow();

        void onDismiss();
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * True only when the last render took the NORMAL or GIF branch and left the "suces" tag.
     */
    public boolean isSuccess() {
        return this.getTag() != null && TextUtils.equals(this.getTag().toString(), "suces");
    }

    @Override
    public void onClick(View v) {
        // Only the primary response receives the click, even while showSecondary or showFallback
        // has put another response on screen.
        if (primaryResponse != null) {
            primaryResponse.handleClick(v);
        }
        // R.id.tag_first is read with toString, so the host has to set it before any click. An
        // empty value skips the ad log.
        String first = this.getTag(R.id.tag_first).toString();
        if(!TextUtils.isEmpty(first)) {
            AdUtils.reportAdLog(first,"","");
        }
    }

    @Override
    public void onSubmit(String s, Object o) {

    }

    /**
     * Re-shows this view once the final image arrives; render has already made imageView visible
     * before the load.
     */
    public void onFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void onIntermediateImage(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    /**
     * A failed image load ends the ad early: the listener hears onDismiss, the countdown is
     * cancelled and the view is hidden.
     */
    @Override
    public void onFailure(String id, Throwable t) {
        if (listener != null) {
            listener.onDismiss();
        }
        handler.removeCallbacks(countdownTask);
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease(String id) {

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The controller listener passes an untyped image info, which is cast to ImageInfo and
        // routed to onFinalImage.
        onFinalImage(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        // Same cast-and-forward as onFinalImageSet, for intermediate images; onIntermediateImage
        // ignores them.
        onIntermediateImage(id, (ImageInfo) imageInfo);
    }

    public void loadAd(String placementId, String count) {
        String key = "";
        BaiduVideoResponse response = null;
        if (!TextUtils.isEmpty(key)) {
            BaiduVideoLoader loader = BaiduVideoLoader.instances.get(key);
            if (loader != null) {
                response = loader.takeResponse();
                if (response != null) {
                    this.bindResponse(response, count);
                }
            }
        }
        // When nothing was bound, the loader registered for placementId makes a one-off request
        // whose callback ignores the result. The batch only lands in that loader's queue for later
        // takeResponse calls, and nothing happens if no loader is registered.
        if (response == null) {
            BaiduVideoLoader loader = BaiduVideoLoader.instances.get(placementId);
            if (loader != null) {
                loader.requestOnce(getContext(), placementId, new NoOpLoadCallback(this));
            }
        }
    }
}
