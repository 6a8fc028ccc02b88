/*
 * Shows one game strategy article in a scroll container: its title, publish time and body rendered
 * in a web view. It can add a block about the game (inform title and content, icon, name, download
 * count) and a row of related games. initViews must run first to inflate the layout and find the
 * title, time and web view; bindContent then stores the GameRaidersContent that loadUrlDelayed,
 * bindInformAndRelated and onClick read. The host forwards its lifecycle through resumeWebView,
 * pauseWebView and destroyWebView.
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
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.GameRaidersListActivity;
import com.app.micaihu.view.newsdetail.view.NewsDetailWebView;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.micaihu.custom.components.downandupload.DownloadManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 游戏攻略
 */
public class GameDetailNewsView extends ScrollView implements View.OnClickListener {
    /**
     * 新闻标题
     */
    private TextView titleView;
    /**
     * 发布日期
     */
    private TextView timeView;
    /**
     * 内容Webview
     */
    public NewsDetailWebView webView;

    public String newsUrl;
    /**
     * Set by bindContent; while it is null, loadUrlDelayed schedules nothing and onClick ignores
     * clicks.
     */
    GameRaidersContent content;
    ListView listView;
    /**
     * Kept from the constructor for building related game views and starting activities.
     */
    Context context;

    public GameDetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GameDetailNewsView(Context context) {
        super(context);
        this.context = context;
    }


    public void initViews() {
        inflate(getContext(), R.layout.view_game_detail_news, this);
        titleView = (TextView) findViewById(R.id.tv_newstitle);
        timeView = (TextView) findViewById(R.id.tv_news_time);
        webView = (NewsDetailWebView) findViewById(R.id.cwv_webview);

    }

    /**
     * Needs initViews first. The web view builds the article HTML, and an empty result leaves it
     * unloaded while the title and time are still set; the time text gets 时间 appended.
     */
    public void bindContent(GameRaidersContent content) {
        this.content = content;
        String htmlData = webView.buildHtml(this.content.getArticleContent());
        if (!TextUtils.isEmpty(htmlData)) {
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
        titleView.setText(this.content.getArticleTitle());
        timeView.setText(this.content.getPublishTime() + "时间");

    }

    public void resumeWebView() {
        if (webView != null) {
            try {
                Class timerClass = webView.getClass();
                // onResume is looked up by name at runtime and invoked with no arguments; the
                // three reflective failures are printed, not rethrown.
                Method onresume = timerClass.getMethod("onResume");
                onresume.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

    }

    public void pauseWebView() {
        if (webView != null) {
            // onPause is called directly and then looked up and invoked once more by reflection;
            // any exception from the reflective part is printed.
            webView.onPause();
            try {
                Class tiemrClass = webView.getClass();
                Method onPause = tiemrClass.getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void destroyWebView() {
        if (webView != null) {
            try {
                // Exceptions from destroy are printed and swallowed, so the caller's own teardown
                // goes on.
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the UI thread. The runnable gets this view and the given id and runs 500
     * ms later, and nothing is scheduled before bindContent.
     */
    public void loadUrlDelayed(String id) {
        if (content != null)
            new Handler().postDelayed(new NewsAboutListRunnable(this, id), 500);
    }


    /**
     * Reads content without a null check, so it must run after bindContent. The game block appears
     * only when the inform title is non-empty, and its download count is wrapped in an orange font
     * tag for Html.fromHtml, e.g. 1200 shows in orange followed by 人下载 and the size.
     */
    final void bindInformAndRelated() {
        if (!TextUtils.isEmpty(content.getInformTitle())) {
            findViewById(R.id.indorlayout).setVisibility(View.VISIBLE);
            final TextView indortitle = ((TextView) findViewById(R.id.informTitle));
            indortitle.setText(content.getInformTitle());
            TextView indorContent = (TextView) findViewById(R.id.informContent);
            indorContent.setText(content.getInformContent());
            CustomImageView gameICon = (CustomImageView) findViewById(R.id.inforicon);
            ImageLoader.getInstance().displayImage(gameICon, content.getAppIcon());
            TextView gameName = (TextView) findViewById(R.id.indorname);
            gameName.setText(content.getAppName());
            TextView desc = (TextView) findViewById(R.id.infordesc);
            String highcolor = "<font color='#FF8200'>" + content.getDownloadNum() + "</font>" + "人下载 " + content.getAppSize();
            desc.setText(Html.fromHtml(highcolor));
            findViewById(R.id.infordownload).setOnClickListener(this);
        }
        // Related games are appended without clearing the container, so each call adds another
        // full set; each child gets its index and this view as its click listener.
        if (content.getRelatedGame() != null && content.getRelatedGame().size() > 0) {
            findViewById(R.id.tv_about).setVisibility(View.VISIBLE);
            findViewById(R.id.hs_about_game).setVisibility(View.VISIBLE);
            LinearLayout llAboutGameContainer = (LinearLayout) findViewById(R.id.ll_about_game_container);
            for (int i = 0; i < content.getRelatedGame().size(); i++) {
                RelatedGameView gameView = new RelatedGameView(context, (GameRelated) content.getRelatedGame().get(i), i);
                gameView.setOnClickListener(this);
                llAboutGameContainer.addView(gameView);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Every case needs bound content and a context, so clicks before bindContent are dropped
        // here.
        if (v == null || content == null || context == null)
            return;
        switch (v.getId()) {
            case R.id.infordownload:
                if (content != null) {
                    if (context != null) {
                        // An installed game is opened by its package name and a download report
                        // with code "3" is sent for its id; otherwise the detail screen opens with
                        // the game id.
                        if (content.isinstall()) {
                            DeviceUtil.openApp(context, content.getPackageName());
                            DownloadManager.getInstance().reportDownload(content.getGameId(), "3");
                        } else {
                            Intent gamedeatil = new Intent(context, GameDetailActivity.class);
                            gamedeatil.putExtra("parameter1", content.getGameId());
                            context.startActivity(gamedeatil);
                        }
                    }
                }
                break;
            case R.id.relatedview:
                try {
                    if (context != null) {
                        // The clicked view must be a RelatedGameView whose tag is the article id
                        // String; any failure here is printed instead of thrown.
                        String articleID = (String) ((RelatedGameView) v).getTag();
                        Intent gamedeatil = new Intent();
                        gamedeatil.putExtra("parameter1", articleID);
                        gamedeatil.setClass(context, GameDetailActivity.class);
                        context.startActivity(gamedeatil);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_goto_more:
                // The tag's string form becomes the list screen's parameter, and a view without a
                // tag does nothing.
                if (v.getTag() != null) {
                    Intent gameRaiders = new Intent(context, GameRaidersListActivity.class);
                    gameRaiders.putExtra("parameter1", v.getTag().toString());
                    context.startActivity(gameRaiders);
                }
        }
    }
}
