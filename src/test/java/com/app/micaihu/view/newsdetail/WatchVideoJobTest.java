/*
 * Launches VideoDetailActivity with the same extras a video row sends and waits for its content;
 * the tests then check the header fields, the player's URL and the shadow MediaPlayer's data
 * source, the channel and related lists, and the more-videos panel. They also check liking with
 * and without a login and the error page for an unknown id. ServerRule supplies the server
 * responses. setUp lets Robolectric's ShadowMediaPlayer accept any source, and tearDown releases
 * every player and clears the user, because both are process-wide.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.videoplayer.JCVideoPlayerStandard;
import com.app.micaihu.videoplayer.VideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: a video's page plays the clip the server names and shows its counts, related videos and the channel's other videos. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The media info provider must be registered before any player prepares; without it the shadow
     * player has no info for the clip and the player would not reach STATE_PLAYING.
     */
    @Before
    public void setUp() throws Exception {
        // the shadow player plays any clip: one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Player state and the logged-in user are static, so a clip still playing or a user left
        // logged in would carry over into the next test.
        JCVideoPlayer.releaseAllVideos();
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** The Intent the original tab's row builds (VideoColumnFragment.onItemClick). */
    private static VideoDetailActivity open(String articleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        // parameter1 carries the video's article id and parameter2 is the constant "1" that the
        // row also passes.
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", "1");
        final VideoDetailActivity page = AppHost.launch(intent);
        // videoContent is set only once the detail response has arrived, so this wait of up to 10
        // seconds bounds every later lookup.
        assertTrue(AppHost.runUntil(() -> page.videoContent != null, 10000));
        return page;
    }

    @Test
    public void videoPagePlaysTheClipAndShowsRelatedAndMoreVideos() throws Exception {
        final VideoDetailActivity page = open("1101");
        // The header fields are looked up inside commentListView, because the detail header is
        // part of that list.
        assertEquals("今日十佳操作", text(page.commentListView, R.id.tv_title));
        assertEquals("9100", text(page.commentListView, R.id.tv_playcount));
        assertEquals("03:15 2019-01-26 12:00", text(page.commentListView, R.id.tv_time));
        assertEquals("攻略小编", text(page.commentListView, R.id.video_username));
        // the player plays the clip the server serves
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) page.findViewById(R.id.vps_videoplayer);
        assertEquals("http://img.app.example/video/1101.mp4", player.url);
        // Playback starts asynchronously; once it reports STATE_PLAYING, the singleton's
        // MediaPlayer must hold the same address as its data source.
        assertTrue(AppHost.runUntil(() -> player.currentState == JCVideoPlayer.STATE_PLAYING, 10000));
        assertEquals(DataSource.toDataSource("http://img.app.example/video/1101.mp4"),
                shadowOf(VideoPlayerManager.getInstance().mediaPlayer).getDataSource());
        // the other video of its channel, and the most played of the rest
        ListView set = (ListView) page.commentListView.findViewById(R.id.lv_collectlist);
        // The channel list shows one other video and the related list shows three.
        assertEquals(1, set.getAdapter().getCount());
        ListView related = (ListView) page.commentListView.findViewById(R.id.lv_aboutlist);
        assertEquals(3, related.getAdapter().getCount());
        // "read all" opens the channel's videos
        page.commentListView.findViewById(R.id.tv_read_all).performClick();
        final View more = page.findViewById(R.id.fl_more_video);
        // The more-videos list is inflated later, so the condition checks that the list exists
        // before reading its adapter.
        assertTrue(AppHost.runUntil(() -> more.findViewById(R.id.listview) != null
                && ((ListView) more.findViewById(R.id.listview)).getAdapter().getCount() == 2, 10000));
    }

    @Test
    public void likeIsKeptByTheServerAndRefusedWithoutLogin() throws Exception {
        VideoDetailActivity page = open("1102");
        View laud = page.commentListView.findViewById(R.id.fl_laud_container);
        // Without a login the like is refused, and the evidence is the stub server's log line for
        // the praise path rather than anything on the page.
        laud.performClick();
        assertTrue(AppHost.runUntil(() -> StubServer.current().log.stream().anyMatch(l -> l.startsWith("refused /comment/praise: 16")), 10000));
        page.finish();

        AppHost.login("13800000003", "qwerty");
        // The same video is reopened after logging in, so the page starts with a count of 0 for
        // this user.
        page = open("1102");
        assertEquals("0", text(page.commentListView, R.id.tv_zan));
        page.commentListView.findViewById(R.id.fl_laud_container).performClick();
        // CommentMenuManager records the like only after the request succeeds, which is why the
        // test polls isLaud instead of reading the count.
        assertTrue(AppHost.runUntil(() -> CommentMenuManager.getInstance().isLaud("1102", true), 10000));
        page.finish();
        // the server counts the like: the page opened again shows it
        page = open("1102");
        assertEquals("1", text(page.commentListView, R.id.tv_zan));
        // A fresh page shows the count the server kept and disables the like control, so a second
        // like can't be sent.
        assertFalse(page.commentListView.findViewById(R.id.tv_zan).isEnabled());
    }

    @Test
    public void unknownVideoShowsTheServersRefusal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        // The server does not know id 9999; the page shows its error view with the server's
        // message instead of the video.
        intent.putExtra("parameter1", "9999");
        intent.putExtra("parameter2", "1");
        final VideoDetailActivity page = AppHost.launch(intent);
        assertTrue(AppHost.runUntil(() -> page.loadView.findViewById(R.id.error_page).getVisibility() == View.VISIBLE, 10000));
        assertEquals("视频不存在", text(page.loadView, R.id.loadview2_error_text));
    }
}
