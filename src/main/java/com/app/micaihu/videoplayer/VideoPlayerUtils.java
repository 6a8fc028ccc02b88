/*
 * Switches which player view receives the shared MediaPlayer's events, without resetting playback.
 */
package com.app.micaihu.videoplayer;

/**
 * Hands the app's MediaPlayer to another player view, which then shows and controls what it
 * plays (used with JCVideoPlayer.prepareVideo when a page takes over a playing video).
 */
public class VideoPlayerUtils {

    public static void setCurrentPlayer(JCVideoPlayer player) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        JCVideoPlayer previous = manager.currentPlayer;
        manager.currentPlayer = player;
        // The old view gets onReleased only when it differs from the new one, so setting the same
        // player twice leaves it untouched.
        if (previous != null && previous != player) {
            previous.onReleased();
        }
    }
}
