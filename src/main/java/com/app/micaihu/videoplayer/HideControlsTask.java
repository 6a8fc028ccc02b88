/*
 * Runnable that hides the holder's player bottom bar, top bar and start button unless an ad is
 * playing, and shows the replay layout whenever the player's state is not 3.
 */
package com.app.micaihu.videoplayer;

import android.view.View;

class HideControlsTask implements Runnable {
    final JCVideoPlayerStandard.ControlsHolder holder;

    HideControlsTask(JCVideoPlayerStandard.ControlsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!JCVideoPlayer.adPlaying) {
            holder.player.bottomContainer.setVisibility(View.INVISIBLE);
            holder.player.topContainer.setVisibility(View.INVISIBLE);
            holder.player.startButton.setVisibility(View.INVISIBLE);
            if (holder.player.currentState != 3) {
                holder.player.replayLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
