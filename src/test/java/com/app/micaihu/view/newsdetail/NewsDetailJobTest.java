/*
 * Checks reading an article in NewsDetailActivity: the title, author bar, body and related list,
 * liking it, and refusals for a missing article or a guest's like. The public open helper builds
 * the Intent the router would and is reused by several other tests; it waits for the content or
 * the error page and then finishes the WebView's page load itself. Likes and errors are checked by
 * reopening the article, so the server state is what is checked, and teardown clears the logged-in
 * user.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.manager.UserInfoManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.micaihu.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: read a news article (NewsDetailActivity, as config/ArticleRouter opens types 1/15/17). */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Login state is kept in a singleton, so it is cleared to keep later tests starting as
        // guests.
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** The Intent ArticleRouter builds for a feed row; the WebView's end of loading is the host's part. */
    public static NewsDetailActivity open(String articleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        // parameter1 carries the article id and parameter2 the name of the list it was opened
        // from.
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", "NewsListFragment3");
        final NewsDetailActivity a = AppHost.launch(intent);
        // Either the article arrived (newsContent set) or the error page is up; this lets open
        // serve missing articles too.
        AppHost.runUntil(() -> a.newsContent != null || a.loadView.findViewById(R.id.error_page).isShown(), 10000);
        if (a.newsContent != null) {
            // Calling onPageFinished by hand runs what the activity does once the body page has
            // loaded; it is skipped on the error path, where no page was loaded.
            shadowOf(a.newsView.webView).getWebViewClient().onPageFinished(a.newsView.webView, "about:blank");
        }
        return a;
    }

    @Test
    public void readsArticleAndLikesIt() throws Exception {
        AppHost.login("13800000003", "qwerty");
        final NewsDetailActivity a = open("1014");
        assertEquals("十款值得一玩的独立策略游戏", text(a, R.id.tv_newstitle));
        assertEquals("攻略小编", text(a, R.id.tv_author_titile));
        assertEquals("少校", text(a, R.id.tv_author_rank_name));
        assertEquals("关注", text(a, R.id.attention_text));
        // The body is handed to the WebView with loadDataWithBaseURL, so the last such call holds
        // the article's HTML.
        assertTrue(shadowOf(a.newsView.webView).getLastLoadDataWithBaseURL().data.contains("<p>第一款：……</p>"));
        // related news of its channel: the rows of the types the list knows
        ListAdapter about = ((ListView) a.findViewById(R.id.lv_aboutlist)).getAdapter();
        assertEquals("星际前线：开局五分钟的建造顺序", ((NewsEntity) about.getItem(1)).getArticleTitle());

        a.findViewById(R.id.fl_laud_container).performClick();
        // The count label changes only after the server accepts the like.
        AppHost.runUntil(() -> text(a, R.id.tv_detail_zan).equals("赞 1"), 10000);
        assertEquals("赞 1", text(a, R.id.tv_detail_zan));
        // the server counted it: the article opened again shows it
        assertEquals("赞 1", text(open("1014"), R.id.tv_detail_zan));
    }

    @Test
    public void refusals() throws Exception {
        // an article the server doesn't have: its message on the error page
        NewsDetailActivity missing = open("9999");
        // The server's own message is what appears on the error page.
        assertEquals("文章不存在", text(missing, R.id.loadview2_error_text));

        // a like from a guest is refused; the count stays
        final NewsDetailActivity a = open("1001");
        a.findViewById(R.id.fl_laud_container).performClick();
        // The refusal toast comes back asynchronously, so it is polled for before being asserted.
        AppHost.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The label keeps its unliked form, the prefix with no number after it.
        assertEquals("赞 ", text(a, R.id.tv_detail_zan));
    }
}
