/*
 * A single callback that outside code implements to be told of player events, one call per event.
 */
package com.app.micaihu.videoplayer;

/**
 * Hears what a JCVideoPlayerStandard does: what is one of the JCVideoPlayer.EVENT_* codes, url and
 * screen are the player's, objects the values given to its setUp.
 */
public interface VideoPlayerListener {
    void onEvent(int what, String url, int screen, Object... objects);
}
