/*
 * Shows a swipeable gallery of commodity photos for one article, and lets the user comment,
 * collect, share, save the current image, open the product's shop page or move on to another
 * article. onCreate reads the article id from the launching intent, builds the views and requests
 * the gallery detail. bindDetail then renders a loaded bean, attaching the pager adapter and
 * captioning the first image. Page changes update currentIndex and shopId, which saveImage and the
 * shop buttons read later. Vertical drags on the root layout shift the pager and both bars and
 * fade the background. When the drag ends, they either animate back or slide away.
 */
package com.app.micaihu.view.shop;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.news.GalleryEntity;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.GalleryImageView;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.custom.view.VerticalRelativeLayout;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.CollectManager;
import com.app.micaihu.utils.CommentManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.newsdetail.ImageDetailCommentActivity;
import com.app.micaihu.view.newsdetail.TradeCallback;
import com.app.micaihu.view.newsdetail.view.EndPageView;
import com.app.micaihu.view.shop.adapter.CommodityPicAdapter;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.app.utils.util.view.LoadingDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *商品晒图
 */
public class CommodityPicDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VerticalRelativeLayout.OnScrollListener, GalleryImageView.LoadListener, EndPageView.Listener {
    private static final int REQUEST_COMMENT = 1010, REQUEST_CODE_EXTRA = 1011;
    public static final int MODE_FIRST = 1, MODE_SECOND = 2;
    private HackyViewPager imagePager;//图片容器
    private TextView contentView;//文字描述
    LoadView2 loadView;//加载视图
    private TextView commentButton;//评论
    TextView commentCountView;//评论数量
    private TextView shareCountView;//分享数量
    private RelativeLayout commentLayout;//评论布局
    private ImageView collectButton;//收藏按钮
    private ImageView shareButton;//分享
    private CustomImageView authorImage; //作者图片
    private ImageView backImage;//返回
    private TextView titleView;//标题
    private ImageView menuImage;//右上角菜单
    private String sourceType;//来源类型
    private String articleId;//新闻id
    private TextView commodityNameView;//商品名称
    private View taobaoButton;//去淘宝按钮

    private Intent launchIntent;
    /**
     * Index of the selected pager page, updated by onPageSelected. saveImage uses it to pick which
     * gallery entry to download.
     */
    int currentIndex = 0;
    /**
     * Cleared when a drag starts and set when the pager settles or goes idle.
     * onPageScrollStateChanged uses it to detect an idle state that follows a drag directly.
     */
    private boolean scrolling;
    ImageDetailBean detailBean;
    private CommentListener commentCallback;
    private ShareDialogManager shareHelper;
    private static LoadingDialog progressDialog;
    private CommodityPicAdapter galleryAdapter;
    private VerticalRelativeLayout rootLayout;
    LinearLayout titleLayout;
    LinearLayout bottomLayout;
    /**
     * animDuration is the length in milliseconds of every slide, margin, padding and fade
     * animation in this class.
     */
    private final int maxOffset = 6, animDuration = 400;
    boolean barsHidden;
    /**
     * Read lazily on the first onScroll and zero until then.
     */
    private int screenHeight;
    private View saveDialogView;
    private HashMap<String, Object> dialogParams;
    /**
     * Set by showGalleryItem for the captioned image. Both shop-page openers do nothing while it
     * is empty.
     */
    private String shopId;//商品id
    private String commentCount;
    EndPageView endPageView;
    Handler handler = new PicDownloadHandler(this);
    /**
     * Handed to the downloader by saveImage.
     */
    HttpClientManager.DownloadCallback downloadCallback = new PicDownloadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        swipeEnabled = true;
        showBaseLayout = false;
        super.onCreate(savedInstanceState);
        fullScreen = true;
        tag = "CommodityPicDetailActivity";
        // Must run before loadDetail, because fillRequestParams reads articleId and sourceType
        // that readIntent fills in.
        readIntent();
        setContentView(R.layout.activity_commoditypic);
        StatusBarUtil.setColor(this, R.color.common_bg_color_8, R.color.common_bg_color_8);
        // initViews has to come before bindListeners, which dereferences the views it looks up.
        initViews();
        bindListeners();
        loadDetail();
    }

    /**
     * Builds the query from the article id, source type and logged-in uid, then issues a GET. It
     * is also the retry path from the error page. If articleId is empty, fillRequestParams only
     * shows a toast, and the request is still sent with an empty map.
     */
    private void loadDetail() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        fillRequestParams(parameters);
        requestGet("http://api.app.example/news/galleryDetail", new ImageDetailTypeToken(this).getType(), parameters, new ImageDetailListener(this));
    }

    /**
     * 显示数据
     *
     * @param news
     */
    void bindDetail(ImageDetailBean news) {
        // Fills the avatar, comment count and share count from the given bean, then attaches or
        // refreshes the pager adapter. The caption, collect state and shop name come from
        // refreshGallery. That method reads the detailBean field, not this parameter, so the field
        // must already hold the bean for them to appear.
        loadView.hide();
        ImageLoader.getInstance().displayAvatar(authorImage, news.getAuthorHeadPic());
        showCommentCount(news.getCommentNum());
        // The share badge is shown only for a non-empty count other than "0"; otherwise the view
        // keeps its layout defaults.
        if (!TextUtils.isEmpty(news.getShareNum()) && !"0".equals(news.getShareNum())) {
            //显示分享数量
            this.shareCountView.setText(news.getShareNum());
            this.shareCountView.setBackgroundResource(R.drawable.detail_comment_count_bg);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.shareCountView.getLayoutParams();
            if (params != null) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                shareCountView.setLayoutParams(params);
            }
        }
        shareButton.setOnClickListener(this);
        // The adapter is built once from the first bean. Later calls only call
        // notifyDataSetChanged on it and do not pass it the new bean.
        if (galleryAdapter == null) {
            galleryAdapter = new CommodityPicAdapter(news);
            galleryAdapter.setListener(this);
            imagePager.setAdapter(galleryAdapter);
            imagePager.setPageMargin(ScreenUtil.dp2px(this, 30.0F));
        } else {
            galleryAdapter.notifyDataSetChanged();
        }
        // Keeps three pages on each side of the current one alive, so neighbouring images stay
        // loaded while swiping.
        imagePager.setOffscreenPageLimit(3);//屏幕外图片数量
        imagePager.setCurrentItem(0);
        refreshGallery();
    }

    /**
     * 显示评论数量
     *
     * @param commentNum
     */
    private void showCommentCount(String commentNum) {
        // A null, empty or "0" count hides the badge instead of showing a zero.
        if (commentCountView != null) {
            if (TextUtils.isEmpty(commentNum) || TextUtils.equals("0", commentNum)) {
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(commentNum);
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshGallery() {
        // Nothing is shown when the list is empty, and that includes the collect state and the
        // first caption.
        if (detailBean == null || detailBean.getGalleryList() == null || detailBean.getGalleryList().size() <= 0)
            return;
        // Writes the count again without showCommentCount's visibility rule. A "0" count therefore
        // becomes the text while the view stays hidden.
        commentCount = detailBean.getCommentNum();
        boolean isCollected = detailBean.getIsCollect();
        // The collect flag is kept in the button's tag. toggleCollect reads it back to decide
        // between adding and removing.
        collectButton.setTag(isCollected);
        commentCountView.setText(commentCount);
        collectButton.setSelected(detailBean.getIsCollect());//是否被收藏
        // Captions the first entry and sets shopId for it, since onPageSelected is not relied on
        // for the initial page.
        showGalleryItem(0, detailBean.getGalleryList());
    }

    private void initViews() {
        rootLayout = (VerticalRelativeLayout) findViewById(R.id.vrl_container);
        rootLayout.setOnScrollListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        View titleBg = findViewById(R.id.view_bg);
        titleBg.setVisibility(View.VISIBLE);
        titleBg.setBackgroundColor(getResources().getColor(R.color.common_black_transparent70per));
        bottomLayout = (LinearLayout) findViewById(R.id.ll_botm);
        imagePager = (HackyViewPager) findViewById(R.id.hvp_imagecontainer);
        commentButton = (TextView) findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        commentLayout = (RelativeLayout) findViewById(R.id.imagedetail_comment_layout);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        contentView = (TextView) findViewById(R.id.tv_content);
        authorImage = (CustomImageView) findViewById(R.id.civ_author);
        authorImage.setOnClickListener(this);
        authorImage.setVisibility(View.VISIBLE);
        // The comment button takes half the screen width.
        commentButton.getLayoutParams().width = ScreenUtil.getScreenWidth() / 2;
        backImage = (ImageView) findViewById(R.id.iv_appleft);
        backImage.setImageResource(R.drawable.infor_picture_shut);
        titleView = (TextView) findViewById(R.id.tv_apptitle);
        menuImage = (ImageView) findViewById(R.id.tv_appright);
        titleView.setVisibility(View.GONE);
        menuImage.setImageResource(R.drawable.detail_menu_white_selector);
        commodityNameView = (TextView) findViewById(R.id.commodity_name);
        taobaoButton = findViewById(R.id.tv_goto_taobao);
        taobaoButton.setOnClickListener(this);
    }

    private void bindListeners() {
        // Every click routes to onClick in this activity. There, the error_page id retries
        // loadDetail, and the pager reports to onPageSelected and onPageScrollStateChanged.
        loadView.setErrorClickListener(this);
        commentButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        imagePager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()) {
            case R.id.tv_comment:
                openComments();
                break;
            case R.id.imagedetail_comment_layout://评论点击
                // Opens the comment screen only when an article id exists, using request code 1.
                // It reuses the launch intent, which still carries parameter1 and parameter2, and
                // otherwise builds a fresh intent carrying just the id.
                if (!TextUtils.isEmpty(articleId))
                    if (this.launchIntent != null) {
                        this.launchIntent.setClass(this, ImageDetailCommentActivity.class);
                        this.startActivityForResult(this.launchIntent, 1);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, ImageDetailCommentActivity.class);
                        intent.putExtra("parameter1", articleId);
                        startActivityForResult(intent, 1);
                    }
                break;
            case R.id.iv_collect://收藏按钮
                toggleCollect();
                break;
            case R.id.iv_share:
                share();
                break;
            // tv_cancel and tv_save belong to the save-image dialog built in showSaveDialog. Save
            // closes the dialog before starting the download.
            case R.id.tv_cancel:
                DialogManager.getInstance().dismiss();
                break;
            case R.id.tv_save:
                DialogManager.getInstance().dismiss();
                saveImage();
                break;
            case R.id.civ_author://点击头像进入个人页面
                if (detailBean != null) {
                    Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", detailBean.getAuthorId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_appright:
                share();
                break;
            case R.id.tv_goto_taobao://晒图打开淘宝页面
                // Opens the product detail page through the Alibaba trade SDK for the shop id of
                // the last captioned image, only while the activity is not finishing.
                if (!TextUtils.isEmpty(shopId)) {
                    if (!isFinishing()) {
                        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                        AlibcTrade.show(this, new AlibcDetailPage(shopId), showParams, null, null, new TradeCallback());
                    }
                }
                break;
            case R.id.error_page:
                loadDetail();
                break;
        }
    }

    private void saveImage() {
        // Without any gallery entries there is nothing to save.
        if (detailBean == null || detailBean.getGalleryList() == null || detailBean.getGalleryList().isEmpty())
            return;
        // With storage permission, downloads the selected image into StoragePaths.imgDir, named
        // after the URL's last path segment plus ".jpg". For example, a URL ending in "/a1b2" is
        // saved as "a1b2.jpg". Without permission it asks for it and passes the answer to
        // DownloadPermissionListener.
        if (checkPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE})) {
            String name = detailBean.getGalleryList().get(currentIndex).getGalleryUrl().substring(detailBean.getGalleryList().get(currentIndex).getGalleryUrl().lastIndexOf("/") + 1) + ".jpg";
            HttpClientManager.getInstance().downloadFileAlways(detailBean.getGalleryList().get(currentIndex).getGalleryUrl(), StoragePaths.imgDir, name, downloadCallback);
            ToastUtil.showToast("开始下载");
        } else {
            requestPermission(new String[]{permission.WRITE_EXTERNAL_STORAGE}, new DownloadPermissionListener(this));
        }
    }

    private void share() {
        // The share dialog manager is created on first use and reused for later shares of
        // detailBean.
        this.initShare();
        this.shareHelper.showShareDialog(detailBean, "1");
    }

    private void initShare() {
        if (this.shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
    }

    private void toggleCollect() {
        if (detailBean == null || detailBean == null) {
            ToastUtil.showToast(com.app.micaihu.R.drawable.handle_fail, "操作失败");
            return;
        }
        // The tag set by refreshGallery or an earlier toggle holds the current state, and a
        // missing tag counts as not collected. The tag and icon change only when CollectManager
        // returns true, so a failed call leaves the state as it was.
        Object obj = collectButton.getTag();
        if (obj != null && (Boolean) obj) {
            boolean result = CollectManager.getInstance().removeCollect(detailBean.getArticleId());
            if (result) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectButton.setImageResource(R.drawable.detail_collect_white_selector);
                collectButton.setTag(false);
            } else {
                ToastUtil.showToast(com.app.micaihu.R.drawable.handle_fail, "操作失败");
            }
        } else {
            boolean result = CollectManager.getInstance().addCollect(detailBean.getArticleId());
            if (result) {
                ToastUtil.showToast(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectButton.setTag(true);
            } else {
                ToastUtil.showToast(com.app.micaihu.R.drawable.handle_fail, "操作失败");
            }
        }
    }

    private void openComments() {
        // One PicCommentListener is reused across calls to CommentManager's comment dialog for
        // this article, keyed by this activity's tag.
        if (commentCallback == null) {
            commentCallback = new PicCommentListener(this);
        }
        CommentManager.getInstance().showCommentDialog(this, tag, articleId, null, commentCallback);
    }

    /**
     * 填充请求的参数
     *
     * @param parameters
     */
    public void fillRequestParams(Map<String, String> parameters) {
        // The map is cleared first, so keys from an earlier use are dropped. articleId is
        // required, while sourceType and uid are added only when present.
        parameters.clear();
        if (TextUtils.isEmpty(articleId)) {
            ToastUtil.showToast(this.getResources().getString(R.string.neterror));
            return;
        } else {
            parameters.put("articleId", articleId);
        }

        if (!TextUtils.isEmpty(sourceType)) {
            parameters.put("sourceType", sourceType);
        }

        if (UserInfoManager.getInstance().isLogin()) {
            parameters.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the Alibaba trade SDK before the base class tears down.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page for saveImage, and turns the base-class swipeEnabled flag on only for
        // the first page.
        currentIndex = position;
        if (position == 0) {
            swipeEnabled = true;
        } else {
            swipeEnabled = false;
        }
        if (detailBean == null || detailBean.getGalleryList() == null || detailBean.getGalleryList().size() <= 0)
            return;
        // A position past the last gallery entry is the adapter's end page; with 5 images, that is
        // position 5. The end page gets this activity as its listener, and the caption and avatar
        // are hidden. shopId keeps the value of the last image.
        if (position > detailBean.getGalleryList().size() - 1) {
            endPageView = this.galleryAdapter.getEndPageView();
            if (endPageView != null)
                endPageView.setListener(this);
            contentView.setVisibility(View.GONE);
            authorImage.setVisibility(View.GONE);
            clearCaption();
        } else {
            List<GalleryEntity> galleryList = detailBean.getGalleryList();
            contentView.setVisibility(View.VISIBLE);
            showGalleryItem(position, galleryList);
            // Restores the avatar when coming back from the end page.
            if (authorImage.getVisibility() == View.GONE)
                authorImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Page scroll states are ignored until detail data is loaded.
        if (detailBean == null)
            return;
        switch (state) {
            // A drag clears scrolling, while settling or any idle state sets it. The idle branch
            // therefore sees false only when idle follows a drag with no settling phase in
            // between.
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrolling = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE://空闲状态
                // 停在最后一页且未发生翻页时打开下一篇
                if (imagePager.getCurrentItem() == imagePager.getAdapter().getCount() - 1 && !scrolling) {
                    // openArticle starts a new instance of this activity and leaves this one on
                    // the stack.
                    if (!TextUtils.isEmpty(detailBean.getNextArticleId())) {
                        openArticle(detailBean.getNextArticleId());
                    }
                }
                scrolling = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                scrolling = true;
                break;
        }
    }


    /**
     * 显示当前索引位置的图集信息
     *
     * @param position
     * @param galleryList
     */
    private void showGalleryItem(int position, List<GalleryEntity> galleryList) {
        // Builds a caption such as "3/10  Title" for position 2 of 10. "3" gets the 18 style, "/10
        // " the 14 style and the title the 16 style. slashStr is measured on detailBean's list but
        // content on the given list, so callers pass that same list for the span offsets to line
        // up.
        final String content = ((position + 1) + "" + "/" + galleryList.size()) + "  " + galleryList.get(position).getGalleryTitle();
        String slashStr = (position + 1) + "/" + detailBean.getGalleryList().size() + "  ";
        String countStr = "" + (position + 1);
        SpannableString spanComment = new SpannableString(content);
        spanComment.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_18), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanComment.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_14), countStr.length(), slashStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanComment.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_16), slashStr.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (contentView != null)
            contentView.setText(spanComment, TextView.BufferType.SPANNABLE);

        if (commodityNameView!=null)
            commodityNameView.setText(galleryList.get(position).getShopName());
        // shopId follows the captioned item, so the shop buttons open the product of the image
        // last shown with a caption.
        shopId = galleryList.get(position).getShopId();
    }

    /**
     * 清除字幕
     */
    private void clearCaption() {
        contentView.setText("");
    }

    @Override
    public void openTaobao(){
        // EndPageView callback. It applies the same emptiness and finishing checks and the same
        // SDK call as the shop button in onClick.
        if (!TextUtils.isEmpty(shopId)) {
            if (!isFinishing()){
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                AlibcTrade.show(this, new AlibcDetailPage(shopId), showParams, null, null, new TradeCallback());
            }
        }
    }

    @Override
    public void showSaveDialog() {
        // The dialog view and its parameters are built once and reused. Its cancel and save
        // buttons route back into onClick, and the map asks DialogManager for the dialogWindowAnim
        // style at bottom gravity.
        if (saveDialogView == null) {
            saveDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save_image, null);
            TextView cancel = (TextView) saveDialogView.findViewById(R.id.tv_cancel);
            TextView save = (TextView) saveDialogView.findViewById(R.id.tv_save);
            cancel.setOnClickListener(this);
            save.setOnClickListener(this);
        }
        if (dialogParams == null) {
            dialogParams = new HashMap<String, Object>();
            dialogParams.put("anim", R.style.dialogWindowAnim);
            dialogParams.put("local", Gravity.BOTTOM);
        }
        DialogManager.getInstance().show(saveDialogView, this, dialogParams);
    }

    private void readIntent() {
        launchIntent = this.getIntent();
        if (null != launchIntent) {
            // parameter1 carries the article id and parameter2 the source type. openArticle and
            // the comment screen use the same parameter1 key.
            articleId = launchIntent.getStringExtra("parameter1");
            sourceType = launchIntent.getStringExtra("parameter2");
        }
    }

    private void toggleBars() {
        if (!barsHidden) {
            barsHidden = true;
            animateSlide(bottomLayout, false);
            animateSlide(titleLayout, true);
        } else {
            barsHidden = false;
            animateSlide(bottomLayout, false);
            animateSlide(titleLayout, true);
        }
    }

    @Override
    public void onBackPressed() {
        // When no MainActivity is on the stack, every tracked activity is finished and a fresh
        // MainActivity is started instead of a normal back.
        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityStackManager.getInstance().finishAll();
            startActivity(intent);
        }
    }


    @Override
    public void reloadPage() {
        // EndPageView callback that requests the recommended galleries for this article, keyed
        // only by articleId.
        if (!TextUtils.isEmpty(articleId)) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("articleId", articleId);
            requestGet("http://api.app.example/news/galleryList", new RecommendGalleryTypeToken(this).getType(), parameters, new RecommendGalleryListener(this));
        }
    }

    @Override
    public void loadNext() {
        // Opens the next article only once detail is loaded and the detail names one.
        if (detailBean == null)
            return;
        String nexArticleId = detailBean.getNextArticleId();
        if (!TextUtils.isEmpty(nexArticleId))
            openArticle(nexArticleId);
    }

    @Override
    public void onRecommendClick(View v) {
        // Recommended items carry their RecommendGalleryEntity in the aboutImageGridView tag.
        // Other views, and items without an article id, are ignored.
        if (v.getTag(R.id.aboutImageGridView) instanceof RecommendGalleryEntity) {
            RecommendGalleryEntity item = (RecommendGalleryEntity) v.getTag(R.id.aboutImageGridView);
            String id = item.getArticleId();
            if (!TextUtils.isEmpty(id)) {
                openArticle(id);
            }
        }
    }

    private void openArticle(String id) {
        Intent intent = new Intent();
        intent.setClass(this, CommodityPicDetailActivity.class);
        intent.putExtra("parameter1", id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {//回调
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK result is forwarded only when data is present, and any exception from it
        // is printed, not rethrown.
        if (data != null)
            try {
                UMShareAPI.get(CommodityPicDetailActivity.this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void onScroll(int yDif, int totalDif) {
        if (screenHeight == 0)
            screenHeight = ScreenUtil.getScreenHeight();
        // The fade is linear in drag distance: with screenHeight 1920 and totalDif 480, alpha is
        // (1920-480)/1920 = 0.75.
        updateBackgroundAlpha(totalDif);
        shiftPadding(imagePager, yDif);
        adjustTopPadding(titleLayout, yDif, totalDif);
        adjustBottomPadding(bottomLayout, yDif, totalDif);
    }

    @Override
    public void onScrollFinished(int scrollY) {
        // Uses integer division, so on a 1920 px screen the threshold is 320 px. Longer drags
        // slide the pager by its height in the drag direction, move both bars away and fade the
        // background to 0. Shorter drags animate the pager's and title bar's top padding and the
        // bottom bar's bottom padding back to 0, and the background back to 1.
        if (Math.abs(scrollY) > screenHeight / 6) {
            animateMargin(imagePager, scrollY);
            animateSlide(titleLayout, true);
            animateSlide(bottomLayout, false);
            animateBackground(scrollY);
        } else {
            animatePadding(imagePager, true);
            animatePadding(titleLayout, true);
            animatePadding(bottomLayout, false);
            animateBackground(scrollY);
        }
    }

    private void animateSlide(final View view, final boolean up) {
        // Animates the top padding (up true) or the bottom padding from its current value to that
        // value minus the view's height. For example, a 120 px bar at padding 0 goes to -120.
        // PaddingAnimListener applies each value.
        int distance = view.getHeight();
        ValueAnimator animator = null;
        if (up) {
            int top = view.getPaddingTop();
            animator = ValueAnimator.ofInt(top, top + (-distance));
        } else {
            int bottom = view.getPaddingBottom();
            animator = ValueAnimator.ofInt(bottom, bottom + (-distance));
        }
        animator.addUpdateListener(new PaddingAnimListener(this, up, view));
        animator.addListener(animatorListener);
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Shared ToolbarAnimListener attached to every slide and padding animation.
     */
    com.nineoldandroids.animation.Animator.AnimatorListener animatorListener = new ToolbarAnimListener(this);

    private void animateMargin(final View view, float scrollY) {
        // Animates the top margin from its current value to the view's height for positive
        // scrollY, and to minus the height otherwise. ExitAnimListener is attached. Views without
        // margin layout params are skipped.
        int distance = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || !(params instanceof ViewGroup.MarginLayoutParams))
            return;
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        int currentMargin = layoutParams.topMargin;
        ValueAnimator marginAnimator = null;
        if (scrollY > 0) {
            marginAnimator = ValueAnimator.ofInt(currentMargin, distance);
        } else {
            marginAnimator = ValueAnimator.ofInt(currentMargin, -distance);
        }
        marginAnimator.setDuration(animDuration);
        marginAnimator.addUpdateListener(new MarginAnimListener(this, layoutParams, view));
        marginAnimator.addListener(new ExitAnimListener(this));
        marginAnimator.start();
    }

    private void updateBackgroundAlpha(float scrollY) {
        // Alpha is 1 at rest and reaches 0 when the drag equals the screen height.
        float alpha = (screenHeight - Math.abs(scrollY)) / screenHeight;
        View bg = findViewById(R.id.image_bg);
        bg.setAlpha(alpha);
    }

    private void animateBackground(float scrollY) {
        final View bg = findViewById(R.id.image_bg);
        float alpha = bg.getAlpha();
        // Same sixth-of-screen threshold as onScrollFinished. It fades to 0 through
        // FadeAnimListener, or back to 1 through AlphaAnimListener.
        if (Math.abs(scrollY) > screenHeight / 6) {
            ValueAnimator animator = ValueAnimator.ofFloat(alpha, 0.0f);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new FadeAnimListener(this, bg));
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(alpha, 1.0f);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new AlphaAnimListener(this, bg));
            animator.start();
        }
    }

    private void animatePadding(final ViewGroup view, final boolean top) {
        // Animates the selected padding from its current value to 0. PaddingViewAnimListener
        // applies it to the top or the bottom according to the flag.
        int padding = top ? view.getPaddingTop() : view.getPaddingBottom();
        ValueAnimator animator = ValueAnimator.ofInt(padding, 0);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new PaddingViewAnimListener(this, top, view));
        animator.addListener(animatorListener);
        animator.start();
    }

    private void shiftPadding(ViewGroup view, int yDif) {
        // Moves content by yDif while keeping total vertical padding constant. For example, top 10
        // and bottom -10 with yDif 5 become 15 and -15. Left and right padding are reset to 0.
        int paddingTop = view.getPaddingTop() + yDif;
        int paddingBottom = view.getPaddingBottom() - yDif;
        view.setPadding(0, paddingTop, 0, paddingBottom);
        view.requestLayout();
    }

    private void adjustBottomPadding(ViewGroup view, int yDif, int totalDif) {
        // The padding falls by |yDif| when yDif and totalDif share a sign (drag moving away from
        // rest) and rises by |yDif| when they differ. For example, -20 with yDif 5 and totalDif 40
        // gives -25. A nonzero yDif with totalDif 0 resets it to 0.
        int paddingBottom = 0;
        if (yDif > 0) {
            if (totalDif > 0) {
                paddingBottom = view.getPaddingBottom() - yDif;
            } else if (totalDif < 0) {
                paddingBottom = view.getPaddingBottom() + yDif;
            }
        } else if (yDif < 0) {
            if (totalDif > 0) {
                paddingBottom = view.getPaddingBottom() - yDif;
            } else if (totalDif < 0) {
                paddingBottom = view.getPaddingBottom() + yDif;
            }
        } else {
            paddingBottom = view.getPaddingBottom();
        }
        // Clamped so the bar never moves past its resting edge. Top, left and right padding are
        // reset to 0.
        if (paddingBottom > 0)
            paddingBottom = 0;
        view.setPadding(0, 0, 0, paddingBottom);
        view.requestLayout();
    }

    private void adjustTopPadding(ViewGroup view, int yDif, int totalDif) {
        // Same rule as adjustBottomPadding, applied to the top padding, clamped at 0. Bottom, left
        // and right padding are reset to 0.
        int paddingTop = 0;
        if (yDif > 0) {
            if (totalDif > 0) {
                paddingTop = view.getPaddingTop() - yDif;
            } else if (totalDif < 0) {
                paddingTop = view.getPaddingTop() + yDif;
            }
        } else if (yDif < 0) {
            if (totalDif > 0) {
                paddingTop = view.getPaddingTop() - yDif;
            } else if (totalDif < 0) {
                paddingTop = view.getPaddingTop() + yDif;
            }
        } else {
            paddingTop = view.getPaddingTop();
        }
        if (paddingTop > 0)
            paddingTop = 0;
        view.setPadding(0, paddingTop, 0, 0);
        view.requestLayout();
    }

}
