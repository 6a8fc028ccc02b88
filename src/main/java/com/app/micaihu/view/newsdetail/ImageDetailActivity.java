/*
 * Gallery detail screen. onCreate binds the views and calls loadDetail, whose answer reaches
 * bindDetail; bindDetail fills the shared urls list behind the pager adapter and shows the first
 * caption. Page changes update the caption through showCaption, and clicks are split in onClick
 * between back, comments, retry and picture taps, where a tap toggles barsHidden and slides both
 * bars.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.GalleryEntity;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.newsdetail.adapter.ImagePagerAdapter;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图集详情: the gallery article named by "parameter1", one picture a page with its caption, the
 * comment entry below. A tap on a picture slides the title and bottom bars away or back.
 */
public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String articleId;
    private HackyViewPager pager;
    private LoadView2 loadView;
    private TextView titleView;
    private TextView descView;
    private TextView commentView;
    private View titleLayout;
    private View bottomLayout;
    private ImageDetailBean detailBean;
    /**
     * The pager adapter is built on this list, so bindDetail refills it in place instead of
     * replacing it.
     */
    private final ArrayList<String> urls = new ArrayList<String>();
    private ImagePagerAdapter pagerAdapter;
    /**
     * Both bars share this one flag, so they always move to the same state.
     */
    private boolean barsHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already false when the base class's onCreate
        // runs.
        showBaseLayout = false;
        super.onCreate(savedInstanceState);
        tag = "ImageDetailActivity";
        // A missing intent leaves articleId null; it is still sent as a parameter and passed on to
        // the comment screen.
        articleId = getIntent() == null ? null : getIntent().getStringExtra("parameter1");
        setContentView(R.layout.activity_imagedetail);
        pager = (HackyViewPager) findViewById(R.id.hvp_imagecontainer);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        titleView = (TextView) findViewById(R.id.tv_apptitle);
        descView = (TextView) findViewById(R.id.tv_desc);
        commentView = (TextView) findViewById(R.id.tv_comment);
        titleLayout = findViewById(R.id.ll_title);
        bottomLayout = findViewById(R.id.ll_bottom);
        findViewById(R.id.iv_back).setOnClickListener(this);
        commentView.setOnClickListener(this);
        // Retry clicks from loadView reach onClick like any other click; the R.id.error_page case
        // reloads.
        loadView.setOnRetryListener(this);
        // The page listener is added before any data arrives, so onPageSelected checks detailBean
        // first.
        pager.addOnPageChangeListener(this);
        loadDetail();
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        // The uid goes along only when UserInfoManager.hasTask() is true; otherwise only articleId
        // is sent.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        requestGet("http://api.app.example/news/galleryDetail", new TypeToken<DataBean<ImageDetailBean>>() {
        }.getType(), params, new ResponseHandler<DataBean<ImageDetailBean>>() {
            @Override
            public void onStart() {
                loadView.showLoading();
            }

            @Override
            public void onSuccess(DataBean<ImageDetailBean> dataBean) {
                // Three outcomes: a server error shows dataerror, an answer without pictures shows
                // neterror, and a failed request shows neterror_click.
                if (!dataBean.noError()) {
                    loadView.showError(getString(R.string.dataerror));
                } else if (dataBean.getData() == null || dataBean.getData().getGalleryList() == null
                        || dataBean.getData().getGalleryList().isEmpty()) {
                    loadView.showError(getString(R.string.neterror));
                } else {
                    bindDetail(dataBean.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadView.showError(getString(R.string.neterror_click));
            }
        });
    }

    void bindDetail(ImageDetailBean bean) {
        detailBean = bean;
        loadView.showContent();
        titleView.setText(bean.getArticleTitle());
        // An empty comment count is shown as "0".
        commentView.setText(getString(R.string.image_detail_comment, TextUtils.isEmpty(bean.getCommentNum()) ? "0" : bean.getCommentNum()));
        urls.clear();
        // A null entry becomes an empty URL instead of being skipped, so page i always matches
        // gallery entry i, which showCaption reads.
        for (GalleryEntity entity : bean.getGalleryList()) {
            urls.add(entity == null ? "" : entity.getGalleryUrl());
        }
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(urls);
            pagerAdapter.setListener(this);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // The pager resets to the first picture and its caption is written directly, since
        // setCurrentItem(0) on a pager already at 0 does not fire onPageSelected.
        pager.setCurrentItem(0);
        showCaption(0);
    }

    private void showCaption(int position) {
        List<GalleryEntity> list = detailBean.getGalleryList();
        GalleryEntity entity = list.get(position);
        // Example: position 2 of 5 pictures titled "Sea" gives "3/5  Sea"; a null entry or title
        // leaves only "3/5  ".
        descView.setText((position + 1) + "/" + list.size() + "  " + (entity == null || entity.getGalleryTitle() == null ? "" : entity.getGalleryTitle()));
    }

    /**
     * Slides a bar's content (its background with it) off its edge, the title up and the bottom
     * down, through a padding of minus its height, or from the padding it has back to rest.
     */
    private void slide(final View view, boolean up, boolean hide) {
        // Example: a title bar 120 px high with no padding animates its top padding from 0 to -120
        // over 300 ms when hiding, and from -120 back to 0 when showing; the bottom bar uses its
        // bottom padding the same way.
        int distance = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int from = up ? view.getPaddingTop() : view.getPaddingBottom();
        ValueAnimator animator = ValueAnimator.ofInt(from, hide ? -distance : 0);
        // Each animated value goes to PaddingAnimatorListener along with the view and which edge
        // it moves.
        animator.addUpdateListener(new PaddingAnimatorListener(this, up, view));
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_comment:
                Intent intent = new Intent(this, ImageDetailCommentActivity.class);
                intent.putExtra("parameter1", articleId);
                startActivity(intent);
                break;
            case R.id.error_page:
                loadDetail();
                break;
            default:
                // a tap on a picture
                barsHidden = !barsHidden;
                slide(titleLayout, true, barsHidden);
                slide(bottomLayout, false, barsHidden);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (detailBean != null) {
            showCaption(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
