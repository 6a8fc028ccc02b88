/*
 * Drives one on-screen player through VideoPlayerManager, whose MediaPlayer and currentPlayer are
 * shared by every instance. A tap leads to startPlay and play, which ask the manager to prepare
 * and attach a TextureView whose surface is handed to the manager; onPrepared, onInfo,
 * onCompletion and onError then move currentState. Every state change goes through setState, the
 * one place that sets visibilities and the progress timer. Starting or taking over playback
 * releases whichever other player held the manager. Full screen and the small window re-parent
 * this view into the activity's content view, remember its old place and raise suspended during
 * the move.
 */
package com.app.micaihu.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.CustomImageView;

import java.util.Locale;

/**
 * The video player view on the app's one MediaPlayer (VideoPlayerManager): cover, centre
 * play / pause / replay button, seek bar with times, full screen. Only one player plays at a time;
 * the statics are what the screens call: release all, back press, and the flag that lists read
 * to ignore scrolling while a player changes its place.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_LIST = 1;

    /** Event codes for VideoPlayerListener */
    public static final int EVENT_START = 0;
    public static final int EVENT_PAUSE = 1;
    public static final int EVENT_RESUME = 2;
    public static final int EVENT_COMPLETE = 3;
    public static final int EVENT_ERROR = 4;
    public static final int EVENT_FULLSCREEN = 5;
    public static final int EVENT_QUIT_FULLSCREEN = 6;
    public static final int EVENT_PLAYING = 101;

    private static final int PROGRESS_INTERVAL = 500;

    /** 片头广告正在播放 */
    public static boolean adPlaying;

    /** 播放器正在切换全屏或小窗，列表此时不处理滚动 */
    public static boolean suspended;

    static Context appContext;
    static String userAgent;

    /**
     * One of the STATE_ constants; change it only through setState, so the views and the timer
     * follow it.
     */
    public int currentState = STATE_NORMAL;

    public View topContainer, bottomContainer, startButton;
    /** 控制条隐藏时显示的细进度条 */
    public View replayLayout;

    TextView titleView, currentTimeView, totalTimeView, messageView, fullscreenButton, backButton;
    SeekBar progressBar;
    ProgressBar bottomProgress, loadingView;
    CustomImageView thumbView;
    FrameLayout surfaceContainer;
    TextureView textureView;

    public String url;
    int screen;
    Object[] objects;
    /**
     * Milliseconds to jump to once playback starts; onPrepared and prepareVideo zero it after use,
     * so a later start begins from the top.
     */
    int seekPosition;

    private boolean fullScreen;
    /**
     * Where this view sat before moveTo: its parent, child index and layout params. originalParent
     * is null while the view is in its own place.
     */
    private ViewGroup originalParent;
    private int originalIndex;
    private ViewGroup.LayoutParams originalParams;

    /**
     * Bound to the main looper, so the progress, hide and suspended-reset tasks always run on the
     * UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // It reschedules itself every 500 ms only in PLAYING or BUFFERING, so the chain ends
            // by itself in any other state.
            if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.jc_layout_standard, this);
        surfaceContainer = (FrameLayout) findViewById(R.id.jc_surface_container);
        thumbView = (CustomImageView) findViewById(R.id.jc_thumb);
        topContainer = findViewById(R.id.jc_layout_top);
        bottomContainer = findViewById(R.id.jc_layout_bottom);
        startButton = findViewById(R.id.jc_start);
        replayLayout = findViewById(R.id.jc_bottom_progress);
        // This is the same view as replayLayout, cast so progress can be set on it.
        bottomProgress = (ProgressBar) replayLayout;
        loadingView = (ProgressBar) findViewById(R.id.jc_loading);
        titleView = (TextView) findViewById(R.id.jc_title);
        currentTimeView = (TextView) findViewById(R.id.jc_current);
        totalTimeView = (TextView) findViewById(R.id.jc_total);
        messageView = (TextView) findViewById(R.id.jc_message);
        fullscreenButton = (TextView) findViewById(R.id.jc_fullscreen);
        backButton = (TextView) findViewById(R.id.jc_back);
        progressBar = (SeekBar) findViewById(R.id.jc_progress);

        startButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // Sets the first visibilities; a subclass override of setState or showControls runs here
        // before the subclass's own fields are initialised.
        setState(STATE_NORMAL);
    }

    /* ---------- 静态控制 ---------- */

    /** Keeps the application context; userAgent, when not empty, is sent with every video request. */
    public static void init(Context context, String agent) {
        appContext = context.getApplicationContext();
        userAgent = agent;
    }

    /** 全屏时返回键先退出全屏，返回 true 表示已处理 */
    public static boolean backPress() {
        JCVideoPlayer player = VideoPlayerManager.getInstance().currentPlayer;
        if (player != null && player.fullScreen) {
            player.exitFullScreen();
            return true;
        }
        return false;
    }

    /** 停止播放，播放器回到初始状态 */
    public static void releaseAllVideos() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Read before release, so onReleased reaches the player that held the manager when the
        // call began. adPlaying is cleared too, so a later completion is not taken for the end of
        // a head ad.
        JCVideoPlayer player = manager.currentPlayer;
        manager.release();
        adPlaying = false;
        if (player != null) {
            player.onReleased();
        }
    }

    /* ---------- 设置 ---------- */

    /** objects: title, then the cover's URL, then whatever the owner keeps with them */
    public void setUp(String url, int screen, Object... objects) {
        // Rebinding the current player to a different URL stops playback first; with the same URL
        // it keeps playing.
        if (VideoPlayerManager.getInstance().currentPlayer == this && !TextUtils.equals(this.url, url)) {
            releaseAllVideos();
        }
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        // objects[0] becomes the title and objects[1] the cover URL. Missing or null entries give
        // an empty title and leave the old cover in place.
        titleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        String thumb = objects != null && objects.length > 1 && objects[1] != null ? objects[1].toString() : "";
        if (!TextUtils.isEmpty(thumb)) {
            thumbView.setImageURI(thumb);
        }
        // A player that is not the current one goes back to the cover, clearing state left from an
        // earlier video.
        if (VideoPlayerManager.getInstance().currentPlayer != this) {
            setState(STATE_NORMAL);
        }
    }

    public void setUp(String url, int screen, String title, String thumb) {
        setUp(url, screen, new Object[]{title, thumb});
    }

    /** 开始播放后先跳到的位置（毫秒） */
    public void setSeekPosition(int position) {
        seekPosition = position;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /* ---------- 播放 ---------- */

    /** 中间按钮的“播放”：从头开始播放 url */
    public void startPlay() {
        if (TextUtils.isEmpty(url)) {
            showMessage(R.string.jc_empty_url);
            return;
        }
        // EVENT_START fires before preparing; EVENT_PLAYING follows from onPrepared once playback
        // has actually started.
        onEvent(EVENT_START);
        play(url);
    }

    void play(String playUrl) {
        // Only one player may hold the MediaPlayer, so another current player is released and sent
        // back to its cover before this one prepares.
        JCVideoPlayer previous = VideoPlayerManager.getInstance().currentPlayer;
        if (previous != null && previous != this) {
            releaseAllVideos();
        }
        // PREPARING is set before prepare is called, so onClick ignores taps meanwhile.
        setState(STATE_PREPARING);
        addTextureView();
        // A false return from prepare is handled like a player error: the message is shown and
        // EVENT_ERROR is sent.
        if (!VideoPlayerManager.getInstance().prepare(this, playUrl)) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** 接手已经在播放的 MediaPlayer（从列表进入详情时继续播放） */
    public void prepareVideo() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        JCVideoPlayer previous = manager.currentPlayer;
        // Claims the manager without preparing: the MediaPlayer keeps running and only its output
        // moves to this player's TextureView.
        manager.currentPlayer = this;
        // The old holder is reset after the switch, so its texture callbacks no longer match
        // currentPlayer.
        if (previous != null && previous != this) {
            previous.onReleased();
        }
        addTextureView();
        if (seekPosition > 0) {
            manager.mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        }
        VideoPlayerManager.isPlaying = true;
        setState(STATE_PLAYING);
    }

    public void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    void pause() {
        try {
            VideoPlayerManager.getInstance().mediaPlayer.pause();
        } catch (IllegalStateException e) {
            // If the MediaPlayer cannot pause in its present state, the player's state and the
            // isPlaying flag stay unchanged.
            return;
        }
        VideoPlayerManager.isPlaying = false;
        setState(STATE_PAUSE);
        onEvent(EVENT_PAUSE);
    }

    void resume() {
        try {
            VideoPlayerManager.getInstance().mediaPlayer.start();
        } catch (IllegalStateException e) {
            return;
        }
        VideoPlayerManager.isPlaying = true;
        setState(STATE_PLAYING);
        onEvent(EVENT_RESUME);
    }

    /* ---------- MediaPlayer 回调（经 VideoPlayerManager） ---------- */

    void onPrepared() {
        MediaPlayer mediaPlayer = VideoPlayerManager.getInstance().mediaPlayer;
        try {
            // The saved position is applied before start and then cleared, so it is used only
            // once.
            if (seekPosition > 0) {
                mediaPlayer.seekTo(seekPosition);
                seekPosition = 0;
            }
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        VideoPlayerManager.isPlaying = true;
        setState(STATE_PLAYING);
        onEvent(EVENT_PLAYING);
    }

    void onCompletion() {
        VideoPlayerManager.isPlaying = false;
        setState(STATE_COMPLETE);
        // Full screen is left when the video ends, before EVENT_COMPLETE is sent.
        if (fullScreen) {
            exitFullScreen();
        }
        onEvent(EVENT_COMPLETE);
    }

    void onError(int what, int extra) {
        VideoPlayerManager.isPlaying = false;
        // showMessage sets STATE_ERROR, which keeps the message visible and hides the start
        // button.
        showMessage(R.string.jc_load_error);
        onEvent(EVENT_ERROR);
    }

    void onInfo(int what) {
        // Buffering is shown only from PLAYING and ended only from BUFFERING; for example, a
        // buffering start while paused keeps STATE_PAUSE.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == STATE_PLAYING) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == STATE_BUFFERING) {
            setState(STATE_PLAYING);
        }
    }

    void onBufferingUpdate(int percent) {
        // Uses the same 0–100 scale that updateProgress writes to the primary progress.
        progressBar.setSecondaryProgress(percent);
    }

    /** 被别的播放器取代或全部释放后，回到初始状态 */
    void onReleased() {
        // exitFullScreen already puts the view back through moveBack. Otherwise moveBack handles
        // the small window, and it does nothing if the view never moved.
        if (fullScreen) {
            exitFullScreen();
        } else {
            moveBack();
        }
        surfaceContainer.removeAllViews();
        // Dropping the reference makes the next addTextureView build a new TextureView.
        textureView = null;
        setState(STATE_NORMAL);
    }

    /* ---------- 界面 ---------- */

    @Override
    public void onClick(View v) {
        // The message view works as the start button, so tapping an error message falls to default
        // and tries startPlay again.
        if (v == startButton || v == messageView) {
            switch (currentState) {
                case STATE_PLAYING:
                case STATE_BUFFERING:
                    pause();
                    break;
                case STATE_PAUSE:
                    resume();
                    break;
                // Taps while preparing are ignored, so a second prepare is never started.
                case STATE_PREPARING:
                    break;
                default:
                    startPlay();
                    break;
            }
        } else if (v == fullscreenButton) {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (v == backButton) {
            exitFullScreen();
        } else if (v == surfaceContainer || v == thumbView) {
            // During playback or pause, taps on the picture toggle the controls. In NORMAL they
            // start the video; in PREPARING, COMPLETE or ERROR they do nothing.
            if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING || currentState == STATE_PAUSE) {
                showControls(bottomContainer.getVisibility() != VISIBLE);
            } else if (currentState == STATE_NORMAL) {
                startPlay();
            }
        }
    }

    void setState(int state) {
        currentState = state;
        loadingView.setVisibility(state == STATE_PREPARING || state == STATE_BUFFERING ? VISIBLE : GONE);
        thumbView.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING || state == STATE_ERROR ? VISIBLE : GONE);
        // Only ERROR leaves the message as it is, so showMessage can show it after calling this.
        if (state != STATE_ERROR) {
            messageView.setVisibility(GONE);
        }
        TextView start = (TextView) startButton;
        switch (state) {
            case STATE_PLAYING:
                start.setText(R.string.jc_pause);
                break;
            case STATE_COMPLETE:
                start.setText(R.string.jc_replay);
                break;
            default:
                start.setText(R.string.jc_play);
                break;
        }
        startButton.setVisibility(state == STATE_PREPARING || state == STATE_BUFFERING || state == STATE_ERROR ? GONE : VISIBLE);
        showControls(state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_COMPLETE);
        if (state == STATE_NORMAL) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            bottomProgress.setProgress(0);
            currentTimeView.setText(formatTime(0));
        }
        // Every state change cancels the timer and only PLAYING restarts it, so in BUFFERING,
        // PAUSE and later states the shown time stays put.
        handler.removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    void showControls(boolean show) {
        bottomContainer.setVisibility(show ? VISIBLE : INVISIBLE);
        // The top bar also stays up in NORMAL, so the title shows over the cover.
        topContainer.setVisibility(show || currentState == STATE_NORMAL ? VISIBLE : INVISIBLE);
        // The thin bar stands in for the hidden controls only during PLAYING or BUFFERING.
        replayLayout.setVisibility(!show && (currentState == STATE_PLAYING || currentState == STATE_BUFFERING) ? VISIBLE : GONE);
        // Follows setState's rule for the start button, so showing the controls never brings it
        // back while loading or on error.
        if (show && currentState != STATE_PREPARING && currentState != STATE_BUFFERING && currentState != STATE_ERROR) {
            startButton.setVisibility(VISIBLE);
        }
    }

    void showMessage(int textRes) {
        // setState comes first, because in every other state it hides the message; the text and
        // visibility are set after it.
        setState(STATE_ERROR);
        messageView.setText(textRes);
        messageView.setVisibility(VISIBLE);
    }

    void updateProgress() {
        MediaPlayer mediaPlayer = VideoPlayerManager.getInstance().mediaPlayer;
        int position, duration;
        try {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return;
        }
        // A zero or negative duration skips the bars, which avoids dividing by zero. The long
        // multiply keeps position * 100 from overflowing: 90,000 ms of 180,000 ms gives 50.
        if (duration > 0) {
            int percent = (int) (position * 100L / duration);
            progressBar.setProgress(percent);
            bottomProgress.setProgress(percent);
        }
        currentTimeView.setText(formatTime(position));
        totalTimeView.setText(formatTime(duration));
    }

    static String formatTime(int millis) {
        // Negative values clamp to zero, and minutes are not wrapped into hours: 125,400 ms gives
        // "02:05" and 3,700,000 ms gives "61:40".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the timer so it does not move the thumb while the user drags it.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE || currentState == STATE_BUFFERING) {
            MediaPlayer mediaPlayer = VideoPlayerManager.getInstance().mediaPlayer;
            try {
                // The bar is a percentage of the duration, so progress 25 of a 200,000 ms video
                // seeks to 50,000 ms. The long keeps the product from overflowing.
                mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // The timer restarts only while playing; in pause the time labels wait for resume.
        if (currentState == STATE_PLAYING) {
            startProgressTimer();
        }
    }

    /** 子类把事件交给它的监听 */
    void onEvent(int what) {
    }

    /* ---------- 画面 ---------- */

    private void addTextureView() {
        if (textureView == null) {
            surfaceContainer.removeAllViews();
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            surfaceContainer.addView(textureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (textureView.isAvailable()) {
            // An existing view whose surface is already available gets no new callback, so its
            // surface goes to the manager right away, as on replay.
            VideoPlayerManager.getInstance().setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture of a player that no longer holds the manager is ignored, so it cannot take
        // the video output.
        if (VideoPlayerManager.getInstance().currentPlayer == this) {
            VideoPlayerManager.getInstance().setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the framework release the SurfaceTexture once it is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /* ---------- 全屏与小窗 ---------- */

    void enterFullScreen() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        moveTo(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreen = true;
        backButton.setVisibility(VISIBLE);
        // Forced to landscape; exitFullScreen then sets portrait rather than restoring an earlier
        // orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        onEvent(EVENT_FULLSCREEN);
    }

    void exitFullScreen() {
        // Makes repeated calls harmless, such as those from backButton, backPress and onReleased.
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        backButton.setVisibility(GONE);
        moveBack();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onEvent(EVENT_QUIT_FULLSCREEN);
    }

    /** 移到页面最上层（全屏或小窗），原来的位置留着以便回去 */
    void moveTo(FrameLayout.LayoutParams params) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Raised before the view leaves its parent, so scroll handling that runs during the move
        // skips it. It drops back to false when the posted task runs on the main thread.
        suspended = true;
        // The first place is recorded only once, so going from full screen to the small window
        // still returns to the list spot and not to the content view.
        if (originalParent == null && getParent() instanceof ViewGroup) {
            originalParent = (ViewGroup) getParent();
            originalIndex = originalParent.indexOfChild(this);
            originalParams = getLayoutParams();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                suspended = false;
            }
        });
    }

    void moveBack() {
        if (originalParent == null) {
            return;
        }
        suspended = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The index is capped by the parent's child count: index 3 in a parent now holding 2
        // children puts the view at the end.
        originalParent.addView(this, Math.min(originalIndex, originalParent.getChildCount()), originalParams);
        // Clearing the saved place makes a second moveBack a no-op and lets the next moveTo record
        // afresh.
        originalParent = null;
        originalParams = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                suspended = false;
            }
        });
    }
}
