/*
 * Scrolling page for a game video article. initViews inflates the layout and finds the player,
 * title, time and web views, and it must run before bindContent, which fills them along with the
 * game header. postAboutList then defers VideoAboutListRunnable, which reads the shared content
 * field to fill the related-article list and call setupInformAndRelated. One onClick handles
 * related games, the more button and the download buttons. The lifecycle methods forward to the
 * web view, and scroll changes go to an optional ScrollListener.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.app.micaihu.bean.game.GameRelated;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRaidersListActivity;
import com.app.micaihu.view.newsdetail.view.NewsDetailWebView;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.image.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @des 游戏详情-视频
 */
public class GameDetailVideoView extends ScrollView implements View.OnClickListener {

    Context context;
    /**
     * Set by bindContent. postAboutList, onClick and the deferred runnable all read it, and
     * postAboutList does nothing while it is null.
     */
    GameRaidersContent content;

    /**
     * The fields below are filled in by initViews and stay null until it runs.
     */
    public JCVideoPlayerGame videoPlayer;
    public NewsDetailWebView webView;
    public String articleUrl;

    private TextView titleView;
    private TextView timeView;
    /**
     * Set by VideoAboutListRunnable when the related-article list is shown.
     */
    ListView aboutListView;
    private View headLayout;

    /**
     * Cached player height, where 0 means it has not been measured yet.
     */
    private int videoHeight;
    private ScrollListener scrollListener;

    public GameDetailVideoView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    public GameDetailVideoView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    public void initViews() {
        inflate(getContext(), R.layout.view_game_detail_video, this);
        videoPlayer = (JCVideoPlayerGame) findViewById(R.id.jc_videoplayer);
        videoPlayer.setOptionEnabled(false);

        titleView = (TextView) findViewById(R.id.tv_newstitle);
        timeView = (TextView) findViewById(R.id.tv_news_time);
        webView = (NewsDetailWebView) findViewById(R.id.cwv_webview);
    }

    public void bindContent(GameRaidersContent content) {
        this.content = content;
        // The article body is wrapped into a full HTML page by the web view and loaded with no
        // base URL or history URL.
        String html = webView.buildHtml(content.getArticleContent());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        titleView.setText(this.content.getArticleTitle());
        // A fixed suffix is appended to the publish time string.
        timeView.setText(this.content.getPublishTime() + "时间");

        videoPlayer.setContent(content);
        // The player is given the video URL, 0, the title and the plot image, and is then prepared
        // at once.
        videoPlayer.setUp(content.getVideoCurl()
                , 0
                ,content.getArticleTitle()
                ,content.getPlotImg());
        videoPlayer.prepare();

        //游戏信息
        headLayout = findViewById(R.id.page_head_layout);
        ((TextView) headLayout.findViewById(R.id.game_title)).setText(content.getAppName());

        CustomImageView iconView = (CustomImageView) headLayout.findViewById(R.id.game_logo);
        ImageLoader.getInstance().displayImage(iconView, content.getAppIcon());

        ((TextView) headLayout.findViewById(R.id.game_desc)).setText(Html.fromHtml("<font color='#FF8200'>" + content.getDownloadNum() + "</font>人下载"));

        ((TextView) headLayout.findViewById(R.id.game_download)).setOnClickListener(this);
    }

    /**
     * Returns 0 until bindContent has found the header, and also before layout, when getHeight is
     * still 0.
     */
    public int getHeadHeight() {
        if (headLayout != null)
            return headLayout.getHeight();
        else
            return 0;
    }

    /**
     * onResume is looked up by name and invoked reflectively. Reflection failures are printed and
     * swallowed, so resuming never throws.
     */
    public void onResume() {
        if (webView != null) {
            try {
                Method e = webView.getClass().getMethod("onResume");
                e.invoke(webView, new Object[0]);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (NoSuchMethodException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Besides the direct call, onPause is also invoked by reflection, and every exception from
        // that is printed and swallowed.
        if (webView != null) {
            webView.onPause();
            try {
                Method e = webView.getClass().getMethod("onPause");
                e.invoke(webView, new Object[0]);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (NoSuchMethodException e3) {
                e3.printStackTrace();
            }catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (webView != null) {
            try {
                // Any exception from destroy is printed instead of propagating to the caller.
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread. After 500 ms the runnable builds the related list; the tag
     * is placed on its footer, and setupInformAndRelated runs then as well. Nothing is scheduled
     * before bindContent.
     */
    public void postAboutList(final String tag) {
        if (this.content != null) {
            new Handler().postDelayed(new VideoAboutListRunnable(GameDetailVideoView.this, tag), 500);
        }
    }

    final void setupInformAndRelated() {
        // The inform block is shown only when an inform title is present; otherwise its layout
        // keeps the visibility set in the XML.
        if (!TextUtils.isEmpty(content.getInformTitle())) {
            findViewById(R.id.indorlayout).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.informTitle)).setText(content.getInformTitle());
            ((TextView) findViewById(R.id.informContent)).setText(content.getInformContent());
            CustomImageView iconView = (CustomImageView) findViewById(R.id.inforicon);
            ImageLoader.getInstance().displayImage(iconView, content.getAppIcon());

            ((TextView) findViewById(R.id.indorname)).setText(content.getAppName());
            // The same orange count markup as the header, followed by the app size.
            String desc = "<font color='#FF8200'>" + content.getDownloadNum() + "</font>人下载 " + content.getAppSize();
            ((TextView) findViewById(R.id.infordesc)).setText(Html.fromHtml(desc));
            findViewById(R.id.infordownload).setOnClickListener(this);
        }

        // One RelatedGameView is added per related game, with its index, and each one clicks back
        // into onClick. The container is not cleared first, so each call appends another set.
        if (content.getRelatedGame() != null && content.getRelatedGame().size() > 0) {
            findViewById(R.id.tv_about).setVisibility(VISIBLE);
            findViewById(R.id.hs_about_game).setVisibility(VISIBLE);
            LinearLayout container = (LinearLayout) findViewById(R.id.ll_about_game_container);
            for (int i = 0; i < content.getRelatedGame().size(); i++) {
                RelatedGameView relatedGameView = new RelatedGameView(context, (GameRelated) content.getRelatedGame().get(i), i);
                relatedGameView.setOnClickListener(this);
                container.addView(relatedGameView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All click handling needs bound content and a context; a click before bindContent is
        // ignored.
        if (v == null || this.content == null || this.context == null) return;
        switch (v.getId()) {
            case R.id.relatedview:
                try {
                    if (this.context != null) {
                        // The related view's tag holds the game id string passed as parameter1. A
                        // ClassCastException or a failed start is caught and printed.
                        String e = (String) ((RelatedGameView) v).getTag();
                        Intent intent = new Intent();
                        intent.putExtra("parameter1", e);
                        intent.setClass(this.context, GameDetailActivity.class);
                        this.context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_goto_more:
                // The tag here is the value given to postAboutList, and it is passed to the
                // raiders list as parameter1.
                if (v.getTag() != null) {
                    Intent intent = new Intent(this.context, GameRaidersListActivity.class);
                    intent.putExtra("parameter1", v.getTag().toString());
                    this.context.startActivity(intent);
                }
                break;
            case R.id.infordownload:
            case R.id.game_download:
                if (this.content != null && this.context != null) {
                    // An installed game is launched by package name and reported with code "3".
                    // Otherwise the game detail screen opens for this game id.
                    if (this.content.isinstall()) {
                        DeviceUtil.launchApp(this.context, this.content.getPackageName());
                        DownloadManager.getInstance().reportDownload(this.content.getGameId(), "3");
                    } else {
                        Intent intent = new Intent(this.context, GameDetailActivity.class);
                        intent.putExtra("parameter1", this.content.getGameId());
                        this.context.startActivity(intent);
                    }
                    break;
                }
            default:
                break;
        }
    }

    public int getVideoHeight() {
        // The first nonzero height is cached. Before layout getHeight returns 0, so the method
        // keeps asking the player until it has been laid out.
        if (videoHeight != 0) return videoHeight;
        if (videoPlayer != null) {
            videoHeight = videoPlayer.getHeight();
        }
        return videoHeight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll offsets are forwarded only after setScrollListener has been called; until then
        // they are dropped.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
