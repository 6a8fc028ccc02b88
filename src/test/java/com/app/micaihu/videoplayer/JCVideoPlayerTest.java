/*
 * Drives one JCVideoPlayer through its whole life by clicking its start button, with Robolectric's
 * shadow MediaPlayer standing in for playback. setUp gives the player a host activity, starts
 * Fresco without native code and registers the clip's media info. tearDown releases the player
 * state shared through JCVideoPlayer.releaseAllVideos, so no test inherits a playing video. After
 * each step the test checks the view's currentState, VideoPlayerManager's shared flag and its
 * MediaPlayer. It also records the events the player reports and compares their order at the end.
 */
package com.app.micaihu.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JCVideoPlayerTest {

    private static final String URL = "http://video.example/clip.mp4";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Test mode and disabled native code let Fresco initialize on the JVM without loading its
        // native libraries.
        SoLoader.setInTestMode();
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .experiment().setNativeCodeDisabled(true).build());
        // The shadow plays this URL as a 2000 ms clip with no preparation delay, so idle(10)
        // reaches playing and idle(2500) runs past the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        JCVideoPlayer.releaseAllVideos();
        Fresco.shutDown();
    }

    private void idle(long millis) {
        // Moves the main looper's clock forward by the given time, running every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startPausePlayAndCompleteThroughTheCentreButton() {
        final List<Integer> events = new ArrayList<Integer>();
        // Overrides the package-private onEvent to collect event codes in the order the player
        // reports them.
        JCVideoPlayer player = new JCVideoPlayer(activity) {
            @Override
            void onEvent(int what) {
                events.add(what);
            }
        };
        activity.setContentView(player);

        // no URL: the button shows the error instead of playing
        player.startButton.performClick();
        assertEquals(JCVideoPlayer.STATE_ERROR, player.currentState);

        player.setUp(URL, JCVideoPlayer.SCREEN_NORMAL, "标题", "");
        assertEquals(JCVideoPlayer.STATE_NORMAL, player.currentState);
        player.startButton.performClick();
        assertEquals(JCVideoPlayer.STATE_PREPARING, player.currentState);
        // Preparation is asynchronous: the state stays PREPARING until the looper runs the
        // prepared callback.
        idle(10);
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);
        assertTrue(VideoPlayerManager.isPlaying);
        assertTrue(VideoPlayerManager.getInstance().mediaPlayer.isPlaying());

        player.startButton.performClick();
        assertEquals(JCVideoPlayer.STATE_PAUSE, player.currentState);
        assertFalse(VideoPlayerManager.getInstance().mediaPlayer.isPlaying());
        player.startButton.performClick();
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);

        // Runs past the 2000 ms end of the clip, so the completion callback fires.
        idle(2500);
        assertEquals(JCVideoPlayer.STATE_COMPLETE, player.currentState);
        assertFalse(VideoPlayerManager.isPlaying);
        // START and PLAYING come from the first click, PAUSE and RESUME from the two clicks after
        // it, and COMPLETE from reaching the end.
        assertEquals(java.util.Arrays.asList(JCVideoPlayer.EVENT_START,
                JCVideoPlayer.EVENT_PLAYING, JCVideoPlayer.EVENT_PAUSE, JCVideoPlayer.EVENT_RESUME,
                JCVideoPlayer.EVENT_COMPLETE), events);

        // a completed video starts again from its button; releasing all returns it to the cover
        player.startButton.performClick();
        idle(10);
        assertEquals(JCVideoPlayer.STATE_PLAYING, player.currentState);
        // Static, so it resets every player and the manager together.
        JCVideoPlayer.releaseAllVideos();
        assertEquals(JCVideoPlayer.STATE_NORMAL, player.currentState);
        assertFalse(VideoPlayerManager.isPlaying);
    }
}
