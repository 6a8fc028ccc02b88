/*
 * Topic detail list built on BaseListActivity, with the topic id read from the intent's
 * "parameter1" extra. initExtraViews adds a banner header and an "about" header above the list, a
 * load-more footer that starts hidden, and a menu icon. loadData POSTs the user id, topic id and
 * page, and TopicPageHandler receives the result with the refresh flag. bindTopicInfo fills the
 * headers and keeps the TopicsInforBean that the share dialog uses. Tapping a row converts the
 * list position into an item index, opens the article and marks it as seen.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.TopicNewsList;
import com.app.micaihu.bean.news.TopicsInforBean;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.LoadMoreFooter;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题详情
 *
 */
public class NewsTopicsActivity extends BaseListActivity<NewsEntity> implements AbsListView.OnScrollListener {

    private String topicId;
    private View headerView;
    private CustomImageView bannerView;
    private ImageAspectListener bannerLoadListener;
    private String articleNum;
    private String notice;
    private View aboutView;
    private TextView aboutText;
    private boolean headerShown;
    LoadMoreFooter loadMoreFooter;
    TopicNewsList topicNewsList;
    private TextView footerText;
    private ShareDialogManager shareHelper;
    private TopicsInforBean topicInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = "NewsTopicsActivity";
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("parameter1");
            // A missing topic id shows the data-error toast and finishes, but super.onCreate still
            // runs after this.
            if (TextUtils.isEmpty(topicId)) {
                ToastUtil.show(getResources().getString(R.string.dataerror));
                finish();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtraViews() {
        // The base views are set up before the extra headers and footer are added to its list.
        super.initExtraViews();
        // The menu icon's clicks reach onClick under page_head_function, which opens the share
        // dialog.
        setHeadFunctionIcon(R.drawable.detail_menu_black_selector).setOnClickListener(this);
        if (listView != null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_topics_head, null);
            bannerView = (CustomImageView) headerView.findViewById(R.id.civ_banner);
            ListView myListView = (ListView) listView.getRefreshableView();
            // headerView is added before aboutView, so the banner sits on top. Both count in
            // getHeaderViewsCount, which onItemClick subtracts.
            myListView.addHeaderView(headerView);


            aboutView = LayoutInflater.from(this).inflate(R.layout.layout_topics_about, null);
            aboutText = (TextView) aboutView.findViewById(R.id.tv_about);
            ((ListView) listView.getRefreshableView()).addHeaderView(aboutView);

            loadMoreFooter = new LoadMoreFooter(this);

            loadMoreFooter.setOnFooterClickListener(this);

            ((ListView) listView.getRefreshableView()).addFooterView(loadMoreFooter);
            // The footer is attached but starts GONE.
            loadMoreFooter.setVisibility(View.GONE);
            listView.setOnScrollListener(this);

        }

    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // When hasTask is true, the logged-in user's uid is sent. Otherwise the literal "0" is
        // sent.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }

        // topicId goes out under the key "speicalId", spelled as the request builds it.
        params.put("speicalId", topicId);
        params.put("page", currentPage + "");
        TopicPageHandler pageHandler = new TopicPageHandler(this, refresh);
        requestPost("http://api.example/news/specialList", new TopicNewsListTypeToken(this).getType(), params, pageHandler);
    }

    /**
     * Requires initExtraViews to have inflated headerView, bannerView and aboutText first. The
     * header hides when there is no topic info or its banner is empty. In that case the about text
     * is left as it was.
     */
    void bindTopicInfo(TopicNewsList newsList) {
        topicInfo = newsList.getArticleInfo();
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.getBanner())) {
            //没有话题头部信息不显示头部
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            // One ImageAspectListener is created for bannerView and reused for every banner load.
            if (bannerLoadListener == null) {
                bannerLoadListener = new ImageAspectListener(bannerView);
            }
            ImageLoader.getInstance().display(bannerView, topicInfo.getBanner(), bannerLoadListener);
            articleNum = topicInfo.getArticleNum();
            notice = topicInfo.getNotice();
            aboutText.setText(notice);
        }
    }

    /**
     * The error-page click reloads only when no refresh is already under way, so repeated taps
     * don't start extra requests.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.page_head_function:
                    initViews();
                    break;
                case R.id.error_page:
                    if (!listView.isRefreshing()) {
                        loadData(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the share dialog for topicInfo, which is whatever bindTopicInfo last stored and is
     * null before the first response.
     */
    private void initViews() {
        ensureShareHelper();
        shareHelper.showShareDialog(topicInfo, "1");
    }


    /**
     * The share helper is created on first use and kept for later dialogs.
     */
    private void ensureShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
    }

    /**
     * Converts a list position into an items index. With 2 headers and 10 items, list position 2
     * maps to index 0. A header tap at position 0 or 1 becomes negative and is ignored. A footer
     * tap at position 12 becomes 10 and is clamped to index 9.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        if (items.isEmpty()) {
            return;
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            return;
        }
        NewsEntity mNewsEntity = items.get(position);
        if (mNewsEntity != null) {
            ArticleRouter.openArticle(mNewsEntity, this, "1");
            // After the article opens, the tapped row's title view is disabled at once, and the
            // article id is recorded through NewsListAdapter2.addNewsSee.
            TextView itemTitle = (TextView) view.findViewById(R.id.item_public_title);
            if (itemTitle != null) {
                itemTitle.setEnabled(false);
            }
            NewsListAdapter2.addNewsSee(mNewsEntity.getArticleId());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are handed to UMShareAPI only when an intent came back. Any exception from
        // it is printed, not thrown.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
