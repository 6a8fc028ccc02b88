/*
 * Pauses and releases the shared video player when the Activity that bound it pauses or is
 * destroyed. The first getInstance call creates the one helper and registers it for every
 * Activity's lifecycle callbacks, and bindPlayer records which player belongs to which Activity.
 * Both callbacks act only when that player is still VideoPlayerManager's current player, so a page
 * whose player was handed on leaves the new owner's video alone.
 */
package com.app.micaihu.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.WeakHashMap;

/**
 * Ties a player to its screen: the video pauses when the screen leaves the foreground and is
 * released when the screen is destroyed.
 */
public class VideoPlayerHelper implements Application.ActivityLifecycleCallbacks {

    private static VideoPlayerHelper instance;

    /**
     * A second bindPlayer for the same Activity replaces the earlier player.
     */
    private final WeakHashMap<Activity, JCVideoPlayer> players = new WeakHashMap<Activity, JCVideoPlayer>();

    public static synchronized VideoPlayerHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoPlayerHelper();
            // Registration happens once, on the first caller's Application; the activity passed to
            // later calls is not used.
            activity.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void bindPlayer(Activity activity, JCVideoPlayer player) {
        players.put(activity, player);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        JCVideoPlayer player = players.get(activity);
        // Only a playing or buffering player is paused, so a paused, finished or failed one is
        // left as it is.
        if (player != null && VideoPlayerManager.getInstance().currentPlayer == player
                && (player.currentState == JCVideoPlayer.STATE_PLAYING || player.currentState == JCVideoPlayer.STATE_BUFFERING)) {
            player.pause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        JCVideoPlayer player = players.remove(activity);
        if (player != null && VideoPlayerManager.getInstance().currentPlayer == player) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
