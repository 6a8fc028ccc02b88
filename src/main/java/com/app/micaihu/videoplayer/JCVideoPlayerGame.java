/*
 * Adds to the standard player an auto-start switch, a share button in the top bar and a move into
 * a floating window. Call prepare after setUp and the setters: it starts playback only when
 * autoPlay is on and the player is still in NORMAL. The share button shows only when it is enabled
 * and a ShareBean is set, and tapping it opens the share dialog; other taps go to the base player.
 */
package com.app.micaihu.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.app.micaihu.bean.game.GameRaidersContent;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.utils.ShareDialogManager;

/**
 * The player of the game pages: it can start by itself once prepared, share the video from its
 * top bar, and move into a small window at the bottom right while the page scrolls past it.
 */
public class JCVideoPlayerGame extends JCVideoPlayerStandard {

    /**
     * On by default, so prepare starts playback unless setAutoPlay(false) came first.
     */
    private boolean autoPlay = true;
    private boolean optionEnabled = true;
    private ShareBean shareBean;
    private final View optionButton;

    public JCVideoPlayerGame(Context context) {
        this(context, null);
    }

    public JCVideoPlayerGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        optionButton = findViewById(com.app.micaihu.R.id.jc_option);
        optionButton.setOnClickListener(this);
    }

    public void setListMode(boolean listMode) {
        // screen is the value onEvent passes to the listener with every event.
        screen = listMode ? SCREEN_LIST : SCREEN_NORMAL;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 顶栏的分享按钮 */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
        updateOption();
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        updateOption();
    }

    public void setContent(GameRaidersContent content) {
        // The game content itself serves as the share data.
        setShareBean(content);
    }

    /** 设置好之后调用：自动播放时立即开始 */
    public void prepare() {
        if (autoPlay && currentState == STATE_NORMAL) {
            startPlay();
        }
    }

    public boolean isPlaying() {
        // A paused video counts as playing here, as long as this player holds the manager.
        return VideoPlayerManager.getInstance().currentPlayer == this
                && (currentState == STATE_PLAYING || currentState == STATE_BUFFERING || currentState == STATE_PAUSE);
    }

    /** 移到页面右下角的小窗；params 为 null 时用 16:9 的默认大小 */
    public void showFloatingWindow(FrameLayout.LayoutParams params) {
        if (params == null) {
            // Half the screen width at 16:9: a 1080-pixel-wide screen gives 540 × 303, because the
            // integer division drops the fraction.
            int width = getResources().getDisplayMetrics().widthPixels / 2;
            params = new FrameLayout.LayoutParams(width, width * 9 / 16);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        // moveTo keeps the player's list spot, so moveBack or onReleased can return it there.
        moveTo(params);
    }

    @Override
    public void onClick(View v) {
        if (v == optionButton) {
            // Needs both a ShareBean and an Activity context; otherwise the tap does nothing.
            if (shareBean != null && getContext() instanceof Activity) {
                new ShareDialogManager((Activity) getContext()).showShareDialog(shareBean, "12");
            }
            return;
        }
        super.onClick(v);
    }

    private void updateOption() {
        optionButton.setVisibility(optionEnabled && shareBean != null ? VISIBLE : GONE);
    }
}
