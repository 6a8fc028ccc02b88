/*
 * Owns one MediaPlayer for the whole app and forwards every MediaPlayer callback to the
 * JCVideoPlayer in currentPlayer. A player claims it through prepare, which resets the MediaPlayer
 * and starts asynchronous preparation; onPrepared then reaches that player, and setSurface
 * attaches its display. A release, or a prepare by another player, cuts the link, and callbacks
 * that arrive while currentPlayer is null are dropped. The static isPlaying flag is cleared on
 * prepare, release, completion and error and is never set to true here.
 */
package com.app.micaihu.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one MediaPlayer and the player view it plays for. Its events go to that view.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    private static VideoPlayerManager instance;

    /** 当前有视频在播放 */
    public static boolean isPlaying;

    public MediaPlayer mediaPlayer;

    /**
     * Package-private so VideoPlayerUtils and VideoPlayerHelper can read or swap it; null means no
     * player receives events.
     */
    JCVideoPlayer currentPlayer;

    private VideoPlayerManager() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /** Stops what plays and starts preparing url for player; false when url can't be opened. */
    boolean prepare(JCVideoPlayer player, String url) {
        // Set before reset so the new source's callbacks go to this player; the previous player is
        // not told that it lost the MediaPlayer.
        currentPlayer = player;
        isPlaying = false;
        try {
            // reset brings the MediaPlayer back to idle from any state, which setDataSource
            // requires.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The header overload needs a Context, so the User-Agent is sent only when both a user
            // agent and an application context are set.
            if (!TextUtils.isEmpty(JCVideoPlayer.userAgent) && JCVideoPlayer.appContext != null) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", JCVideoPlayer.userAgent);
                mediaPlayer.setDataSource(JCVideoPlayer.appContext, Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            // True means only that preparation started; the outcome arrives later as onPrepared or
            // onError.
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void setSurface(Surface surface) {
        try {
            // An IllegalStateException is only logged, so a surface set in a wrong player state is
            // dropped without notice.
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Stops playing; the player it played for is let go. */
    void release() {
        currentPlayer = null;
        isPlaying = false;
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (currentPlayer != null) {
            currentPlayer.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        if (currentPlayer != null) {
            currentPlayer.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPlaying = false;
        if (currentPlayer != null) {
            currentPlayer.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (currentPlayer != null) {
            currentPlayer.onInfo(what);
        }
        // Returning false leaves info events unhandled for any other listener.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (currentPlayer != null) {
            currentPlayer.onBufferingUpdate(percent);
        }
    }
}
