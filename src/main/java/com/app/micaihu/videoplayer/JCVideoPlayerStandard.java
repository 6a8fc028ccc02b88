/*
 * Adds to the base player a server lookup before playback, a head ad before the video, auto-hiding
 * controls and a listener for events. When an entity with an article id is set, startPlay sends a
 * GET through RequestSigner for the video detail and leaves the reply to VideoUrlCallback, which
 * holds this player. startPlayback then plays whatever playUrl holds. When a head ad ends,
 * onCompletion switches playUrl to videoUrl and plays it.
 */
package com.app.micaihu.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoContent;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.utils.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * The player of the video rows and the video page. A row's player first asks the server for the
 * video (VideoUrlCallback), which may put a head ad before it; the controls hide a while after
 * they show during playback, and each event goes to the VideoPlayerListener.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    /** Holds the player for HideControlsTask. */
    static class ControlsHolder {
        final JCVideoPlayerStandard player;

        ControlsHolder(JCVideoPlayerStandard player) {
            this.player = player;
        }
    }

    /**
     * During playback the controls hide 2.5 s after they were last shown.
     */
    private static final int HIDE_CONTROLS_DELAY = 2500;

    /** 已播放过的片头广告 id，及其以“-”连接的文本（存入偏好） */
    public static HashMap<String, Integer> playedAdIds;
    public static String playedAdIdsText = "";

    public String videoUrl, playUrl, adJumpUrl, adId;
    public int maxAdCount;

    private NewsEntity entity;
    private VideoPlayerListener eventListener;
    private final HideControlsTask hideControlsTask = new HideControlsTask(new ControlsHolder(this));

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(VideoPlayerListener listener) {
        eventListener = listener;
    }

    /** 列表条目：播放前先向服务器取视频地址 */
    public void setEntity(NewsEntity entity, String urlStatus) {
        this.entity = entity;
    }

    /** 视频页：已取得的视频内容 */
    public void setVideoContent(VideoContent content) {
        entity = null;
        // Clearing entity makes startPlay take the base path, which plays the url given to setUp.
        videoUrl = content != null ? content.getVideoCurl() : null;
    }

    @Override
    public void startPlay() {
        // With no article id there is nothing to ask the server for, so the base player plays url
        // directly.
        if (entity == null || TextUtils.isEmpty(entity.getArticleId())) {
            super.startPlay();
            return;
        }
        onEvent(EVENT_START);
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", entity.getArticleId());
        RequestSigner.requestGet(ApiConfig.VIDEO_DETAIL_URL, new VideoContentTypeToken(this).getType(), null, params,
                new VideoUrlCallback(this));
    }

    /** 片头广告还没播放过 */
    public boolean canShowAd() {
        // A null map means no ad has been recorded yet, so any non-empty adId may show.
        return !TextUtils.isEmpty(adId) && (playedAdIds == null || !playedAdIds.containsKey(adId));
    }

    public void showLoading() {
        setState(STATE_PREPARING);
    }

    public void showLoadError() {
        showMessage(com.app.micaihu.R.string.jc_load_error);
    }

    public void showEmptyUrlError() {
        showMessage(com.app.micaihu.R.string.jc_empty_url);
    }

    /** 播放 VideoUrlCallback 选定的 playUrl */
    public void startPlayback() {
        play(playUrl);
    }

    @Override
    void onCompletion() {
        // 片头广告播完接着播正片
        if (adPlaying) {
            adPlaying = false;
            // adPlaying is static, so it is cleared before the video starts. With an empty
            // videoUrl, the normal completion runs instead.
            playUrl = videoUrl;
            if (!TextUtils.isEmpty(playUrl)) {
                startPlayback();
                return;
            }
        }
        super.onCompletion();
    }

    @Override
    void showControls(boolean show) {
        super.showControls(show);
        // 基类构造时这里还没有 hideControlsTask
        if (hideControlsTask == null) {
            return;
        }
        handler.removeCallbacks(hideControlsTask);
        // Every call cancels a pending hide. A new hide is scheduled only when the controls are
        // shown in PLAYING, so controls shown during pause stay up.
        if (show && currentState == STATE_PLAYING) {
            handler.postDelayed(hideControlsTask, HIDE_CONTROLS_DELAY);
        }
    }

    @Override
    void onEvent(int what) {
        // Events carry the player's url, screen and setUp objects; with no listener set they are
        // dropped.
        if (eventListener != null) {
            eventListener.onEvent(what, url, screen, objects);
        }
    }
}
