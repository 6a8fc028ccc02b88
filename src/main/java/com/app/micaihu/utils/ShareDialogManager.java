/*
 * Builds a bottom-anchored sheet of share and page actions for an activity, then routes each
 * tapped button to a share path, a report or copy action, a font-size panel, or host callbacks.
 * showShareDialog must run before any click, because onClick reads the page type code and
 * ShareBean it stores. The dialog is built once and reused, so button visibility follows the type
 * given on the first call. The share methods pick a route from the static shareMode read from
 * preferences and record articleId and shareType in fields. onShareResult later sends those fields
 * in a signed server request and logs an analytics event.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.callback.StateListener;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.SlideSelectView;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ClipboardUtil;
import com.app.utils.util.ToastUtil;
import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

public class ShareDialogManager implements View.OnClickListener {
    /**
     * Starts as the sentinel "appid". While it still holds that sentinel, loadConfig overwrites it
     * and the two fields below from preferences. Being static, all three are shared by every
     * instance, and the reads repeat only while the stored id equals the sentinel.
     */
    public static String wxAppId = "appid";
    public static String appSecret;
    /**
     * Selects the share route for WeChat and moments: "2" uses ShareAction, "0" uses the WeChat
     * SDK directly with a downloaded image, and any other value uses ShareHelper. The preference
     * default is "0". QQ, QZone and Weibo do not consult it.
     */
    public static String shareMode;
    /**
     * Overwritten by every share method from its ShareBean and read by onShareResult, so a result
     * report describes the most recent share started through this instance.
     */
    public String articleId = "0";
    public String shareType = "0";
    /**
     * Default ShareAction callback. It is used when a caller passes no listener, and it is the
     * only callback for QZone and Weibo.
     */
    public UMShareListener shareStatusListener = new ShareResultListener(this);
    /**
     * Page type code stored by showShareDialog. It drives button visibility on the first show, the
     * analytics label from getTypeName and the report category from getReportType.
     */
    String type;
    public Activity activity;
    private ShareActionListener listener;
    private ReportDialog reportDialog;
    private TextView cancelView;
    private View mainPanel, fontSizeLayout;
    private SlideSelectView fontSizeSelector;
    private SlideSelectView.OnSelectListener fontSizeCallback;
    /**
     * True while the font-size slider replaces the main panel. While it is set, the cancel button
     * steps back to the panel instead of closing the dialog.
     */
    private boolean fontPanelOpen;
    private StateListener readModeListener;
    /**
     * Used only by getInstance, so activity stays null on the shared instance unless the public
     * field is assigned.
     */
    private ShareDialogManager() {
        loadConfig();
    }

    public ShareDialogManager(Activity activity) {
        this.activity = activity;
        loadConfig();
    }

    /**
     * Supplying a font-size listener is what keeps the font button visible in inflateShareView.
     * This constructor does not call loadConfig, so the static share settings keep whatever values
     * earlier instances loaded.
     */
    public ShareDialogManager(Activity activity, SlideSelectView.OnSelectListener onSelectListener) {
        this.activity = activity;
        this.fontSizeCallback = onSelectListener;
    }

    /**
     * Reads the three share settings only while wxAppId still equals the "appid" sentinel. For
     * example, a first instance loads the stored id, and a second instance then skips all three
     * reads.
     */
    private void loadConfig() {
        if (TextUtils.equals(wxAppId, "appid")) {
            wxAppId = PreferenceHelper.getInstance().getString(PrefKeys.shareAppIdKey, "");
            appSecret = PreferenceHelper.getInstance().getString(PrefKeys.sharePackageNameKey, "");
            shareMode = PreferenceHelper.getInstance().getString(PrefKeys.shareWayKey, "0");
        }
    }

    private static ShareDialogManager instance;

    /**
     * Lazily created shared instance with no activity. showShareDialog returns at once on it until
     * activity is set.
     */
    public static ShareDialogManager getInstance() {
        if (instance == null) {
            instance = new ShareDialogManager();
        }
        return instance;
    }

    private AlertDialog dialog;


    private ShareBean shareBean;

    /**
     * Returns null when the activity is null or finishing; otherwise it wires the buttons to
     * onClick and prepares the font slider. The caller applies the per-type visibility afterwards.
     * The view is inflated from the parameter, but the icons are loaded from this.activity.
     */
    private View inflateShareView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);

        view.findViewById(R.id.imageView_wechat).setOnClickListener(this);
        view.findViewById(R.id.imageView_wechatmoments).setOnClickListener(this);
        view.findViewById(R.id.imageView_qq).setOnClickListener(this);
        view.findViewById(R.id.imageView_qzone).setOnClickListener(this);
        view.findViewById(R.id.imageView_weibo).setOnClickListener(this);
        View font = view.findViewById(R.id.imageView_font);
        // Without a font-size callback the slider would report to no one, so the button is hidden
        // and left unwired.
        if (fontSizeCallback == null) {
            font.setVisibility(View.GONE);
        } else {
            font.setOnClickListener(this);
        }
        view.findViewById(R.id.imageView_copyurl).setOnClickListener(this);
        view.findViewById(R.id.imageView_jubao).setOnClickListener(this);
        View readMode = view.findViewById(R.id.imageView_readmode);
        readMode.setOnClickListener(this);
        // in night mode the button offers switching to day mode, otherwise to night mode
        if (NightModeHelper.isNightMode) {
            // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to
            // the drawable's minimum size first. The read-mode view must be a Button in the layout
            // for the casts below to succeed.
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.share_readday_btn);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((Button) readMode).setCompoundDrawables(null, drawable, null, null);
            }
            ((Button) readMode).setText("日间模式");
        } else {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.share_readnight_btn);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((Button) readMode).setCompoundDrawables(null, drawable, null, null);
            }
            ((Button) readMode).setText("夜间模式");
        }
        view.findViewById(R.id.imageView_delete).setOnClickListener(this);
        view.findViewById(R.id.imageView_defriend).setOnClickListener(this);
        cancelView = view.findViewById(R.id.share_cancel);
        cancelView.setOnClickListener(this);
        fontSizeLayout = view.findViewById(R.id.rl_setfontsize);
        mainPanel = view.findViewById(R.id.ll_setviewshow);
        fontSizeSelector = view.findViewById(R.id.slideSelectView);
        // Five labels at indexes 0 to 4. PushConfig.textSizeIndex picks among them when the font
        // panel opens.
        String[] arrays = {"小", "中", "大", "特大", "超大"};
        fontSizeSelector.setLabels(arrays);
        fontSizeSelector.setOnSelectListener(fontSizeCallback);

        return view;
    }

    /**
     * Returns immediately when the activity is null or finishing. Otherwise it stores the type and
     * ShareBean before anything else, so a re-shown dialog shares the new bean. Only the first
     * call inflates the view, applies visibility and builds the dialog; later calls just show it
     * again. A new type therefore changes analytics labels and report targets, but not which
     * buttons appear.
     */
    public void showShareDialog(ShareBean shareBean, String type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.type = type;
        this.shareBean = shareBean;
        if (dialog == null) {
            View view = inflateShareView(activity);
            // Each case changes only the buttons it names, and the others keep their layout
            // defaults. For example, "3" shows report and read mode and hides delete and defriend,
            // while "15" hides the whole main panel. Types not listed hide report, delete and
            // defriend.
            switch (type) {
                case "1":
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "3":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_readmode).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "4":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_readmode).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "9":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.VISIBLE);
                    break;
                case "8":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "5":
                case "6":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "7":
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                case "12":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_copyurl).setVisibility(View.VISIBLE);
                    break;
                case "13":
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_copyurl).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_readmode).setVisibility(View.VISIBLE);
                    break;
                case "15":
                    view.findViewById(R.id.ll_setviewshow).setVisibility(View.GONE);
                    break;
                case "0":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_copyurl).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_font).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_readmode).setVisibility(View.GONE);
                    break;
                case "14":
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
                default:
                    view.findViewById(R.id.imageView_jubao).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_delete).setVisibility(View.GONE);
                    view.findViewById(R.id.imageView_defriend).setVisibility(View.GONE);
                    break;
            }
            if (view == null) {
                ToastUtil.showToast("分享数据获取失败,请重试");
                return;
            }
            // Tapping outside the sheet cancels it, just as the cancel button does outside the
            // font panel.
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(true);
            if (activity != null && !activity.isFinishing()) {
                // The window is configured after show() so that setContentView replaces the layout
                // the AlertDialog installs when shown. The transparent background, full width,
                // wrap height and bottom gravity turn it into a bottom sheet animated by
                // dialogWindowAnim.
                dialog.show();
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置背景色透明
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(view);
            }

            try {
                // A progress dialog bound to this activity is stored in the share SDK's
                // Config.dialog. Any exception while creating it is only printed, and the sheet
                // still works.
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在分享");
                Config.dialog = progressDialog;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            dialog.show();
        }


    }

    /**
     * Maps a type code to the label that prefixes analytics event names. Null, empty and unlisted
     * codes all give "无类型"; for example, "4" yields "我的帖子页面". This mapping is separate from
     * getReportType and covers fewer codes than showShareDialog handles.
     */
    String getTypeName(String trimType) {
        String typeName;
        if (TextUtils.isEmpty(trimType)) {
            typeName = "无类型";
        } else {
            switch (trimType) {
                case "5":
                    typeName = "原创房间页面";
                    break;
                case "4":
                    typeName = "我的帖子页面";
                    break;
                case "14": {
                    typeName = "作者主页";
                    break;
                }
                case "6":
                    typeName = "话题详情页面";
                    break;
                case "3":
                    typeName = "别人的帖子页面";
                    break;
                case "9":
                    typeName = "别人的主页";
                    break;
                case "8":
                    typeName = "个人主页";
                    break;
                case "2":
                    typeName = "评论页面";
                    break;
                case "1":
                    typeName = "新闻页面";
                    break;
                default:
                    typeName = "无类型";
                    break;
            }

        }
        return typeName;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The label is computed once per click and then combined with the platform name in each
        // share event.
        String typeName = getTypeName(type);

        switch (v.getId()) {
            // Each share button logs an event labelled with the page label plus the platform, then
            // shares the stored ShareBean with the default listener. A null bean is replaced
            // inside the share method.
            case R.id.imageView_wechatmoments:
                StatService.onEvent(activity, "031", typeName + "弹窗朋友圈分享", 1);
                shareToMoments(activity, shareBean, null);
                break;
            case R.id.imageView_wechat:
                StatService.onEvent(activity, "031", typeName + "弹窗微信分享", 1);
                shareToWeChat(activity, shareBean, null);
                break;
            case R.id.imageView_qq:
                StatService.onEvent(activity, "031", typeName + "弹窗qq分享", 1);
                shareToQQ(activity, shareBean, null);
                break;
            case R.id.imageView_weibo:
                StatService.onEvent(activity, "031", typeName + "弹窗微博分享", 1);
                shareToWeibo(activity, shareBean);
                break;
            case R.id.imageView_qzone:
                StatService.onEvent(activity, "031", typeName + "弹窗qq空间分享", 1);
                shareToQZone(activity, shareBean);
                break;
            case R.id.imageView_font:
                // Opens the font panel in place of the main panel. The slider starts at the
                // current global text-size index, and its changes go to the constructor's
                // listener.
                mainPanel.setVisibility(View.GONE);
                fontSizeLayout.setVisibility(View.VISIBLE);
                // The index comes from PushConfig.textSizeIndex and must fall within the five label
                // positions.
                fontSizeSelector.setSelectedIndex(PushConfig.textSizeIndex);
                fontPanelOpen = true;
                break;
            case R.id.imageView_jubao:
                showReportDialog();
                break;
            case R.id.imageView_readmode:
                // Read mode is delegated entirely to the host listener with a null argument, and
                // the sheet stays open.
                if (readModeListener != null) {
                    readModeListener.changeView(null);
                }
                break;
            case R.id.imageView_delete:
                // Delete closes the sheet before notifying the host. Without a listener the tap
                // does nothing and the sheet stays open.
                if (listener != null) {
                    dismissDialog();
                    listener.onDelete();
                }
                break;
            case R.id.imageView_copyurl:
                copyShareUrl();
                break;
            case R.id.imageView_defriend:
                if (listener != null) {
                    listener.onDefriend();
                }
                break;
            case R.id.share_cancel:
                // Cancel works in two stages: from the font panel it returns to the main panel,
                // and only from the main panel does it close the dialog.
                if (fontPanelOpen) {
                    mainPanel.setVisibility(View.VISIBLE);
                    fontSizeLayout.setVisibility(View.GONE);
                    fontPanelOpen = false;
                } else {
                    dismissDialog();
                }
                break;
        }
    }

    /**
     * The report dialog is created once per manager and then reused. It receives the article id
     * (null without a ShareBean), the page type and the mapped report category, and the share
     * sheet is closed before it shows.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }
        String id = null;
        if (shareBean != null) {
            id = shareBean.getArticleId();
        }
        dismissDialog();
        reportDialog.show(id, type, getReportType());
    }

    /**
     * Maps the page type to a report category. Types not listed, such as "0", "4", "8", "12" and
     * "15", give an empty string. For example, "14" yields "6" and "3" yields "3".
     */
    private String getReportType() {
        String reportType = "";
        switch (this.type) {
            case "1":
            case "7":
            case "6":
            case "5":
            case "13":
                reportType = "1";
                break;
            case "9":
            case "14":
                reportType = "6";
                break;
            case "2":
                //评论
                reportType = "2";
                break;
            case "10":
                reportType = "4";
                break;
            case "3":
                reportType = "3";
                break;
            case "11":
                reportType = "5";
                break;
        }

        return reportType;
    }

    /**
     * Without a ShareBean only a failure toast appears and the sheet stays open. Otherwise the
     * share URL is copied through the application context, the sheet closes, and a success toast
     * follows.
     */
    private void copyShareUrl() {
        if (shareBean == null) {
            ToastUtil.showToast(R.drawable.handle_success, "复制失败");
            return;
        }
        ClipboardUtil.copy(shareBean.getShareUrl(), AppApplication.getInstance());
        dismissDialog();
        ToastUtil.showToast(R.drawable.handle_success, "已复制");
    }

    /**
     * Does nothing when the dialog was never built or is hidden. Exceptions from dismiss are
     * printed instead of thrown, so every share path can call this at its end.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null ShareBean is replaced by an empty one so its getters can be called. articleId and
     * shareType are copied into fields for the later result report.
     */
    public void shareToMoments(Activity context, ShareBean shareBean, UMShareListener listener) {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        articleId = shareBean.getArticleId();
        shareType = shareBean.getShareType();
        // Route "2" hands the share to the SDK for moments with the WeChat URL, and the result
        // goes to the given or default listener. This branch sends no server request.
        if (TextUtils.equals("2", shareMode)) {
            UMImage image = new UMImage(context, shareBean.getShareImg());
            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(listener == null ? shareStatusListener : listener)
                    .withTitle(shareBean.getShareTitle(null))
                    .withText(shareBean.getShareSummary())
                    .withTargetUrl(shareBean.getShareWxurl())
                    .withMedia(image)
                    .share();
            dismissDialog();
        } else {
            if (TextUtils.equals("0", shareMode)) {
                // Route "0" builds the WeChat API from a WxContext that wraps this.activity and
                // appSecret, not the context argument. The image is downloaded first, and
                // ShareToTimelineCallback receives the prepared message and API, so the sheet is
                // not dismissed here on this path.
                IWXAPI api = WXAPIFactory.createWXAPI(new WxContext(this.activity, appSecret), wxAppId);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareBean.getShareWxurl();
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = shareBean.getShareTitle(null);
                message.description = shareBean.getShareSummary();
                String imgUrl = shareBean.getShareImg();
                String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1) + ".jpg";
                HttpClientManager.getInstance().downloadFile(imgUrl, StoragePaths.imgDir, imgName, new ShareToTimelineCallback(this, context, message, api));
            } else {
                // Other routes pass ShareHelper the title, then the title, a newline and the
                // WeChat URL, then the image URL, and close the sheet immediately.
                new ShareHelper(context).shareToTimeline(shareBean.getShareTitle(), shareBean.getShareTitle() + "\n" + shareBean.getShareWxurl(), shareBean.getShareImg(), "");
                dismissDialog();
            }

            // On routes other than "2" the share is reported only when the bean carries an article
            // id. The uid is the user's own when hasTask() is true, otherwise "0". shareType "3"
            // marks moments, and an empty operator type falls back to "1". The map is signed
            // before the request is sent.
            if (!TextUtils.isEmpty(articleId)) {
                EncodedParamMap params = new EncodedParamMap();
                if (UserInfoManager.getInstance().hasTask()) {
                    params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                } else {
                    params.putEncoded("uid", "0");
                }
                params.putEncoded("shareType", "3");
                if (TextUtils.isEmpty(shareType)) {
                    shareType = "1";
                }
                params.putEncoded("operatorType", shareType);
                params.putEncoded("articleId", articleId);
                RequestSigner.sign(params);
                ShareTaskRefreshCallback callback = new ShareTaskRefreshCallback(this);
                RequestSigner.request("http://api.example/my/share", new GetTaskTypeToken(this).getType(), null, params, callback);
            }
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality 100 has no effect because the format is
     * lossless, and returns the bytes. When outinc is true the bitmap is recycled after
     * compression, so the caller must not use it again. A failing close is only printed.
     */
    public static byte[] bitmapToPng(Bitmap bitmap, boolean outinc) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (outinc) {
            bitmap.recycle();
        }
        byte[] bytes = bos.toByteArray();

        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;

    }

    /**
     * A null prefix gives just the current epoch milliseconds as text. Otherwise the millisecond
     * digits are appended, so "img" becomes "img" followed by those digits.
     */
    final String appendTimestamp(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * Follows the same three routes as shareToMoments, but for a chat session. Route "2" targets
     * getShareUrl rather than the WeChat URL, route "0" downloads the image for
     * ShareToSessionCallback, and other routes give ShareHelper no image.
     */
    public void shareToWeChat(Activity activity, ShareBean shareBean, UMShareListener listener) {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        articleId = shareBean.getArticleId();
        shareType = shareBean.getShareType();

        if (TextUtils.equals("2", shareMode)) {
            UMImage image = new UMImage(activity, shareBean.getShareImg());
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener == null ? shareStatusListener : listener)
                    .withMedia(image)
                    .withText(shareBean.getShareSummary())
                    .withTitle(shareBean.getShareTitle(null))
                    .withTargetUrl(shareBean.getShareUrl())
                    .share();
            dismissDialog();
        } else {
            if (TextUtils.equals("0", shareMode)) {
                IWXAPI api = WXAPIFactory.createWXAPI(new WxContext(activity, appSecret), wxAppId);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareBean.getShareWxurl();
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = shareBean.getShareTitle(null);
                message.description = shareBean.getShareSummary();
                String imgUrl = shareBean.getShareImg();
                String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1) + ".jpg";
                HttpClientManager.getInstance().downloadFile(imgUrl, StoragePaths.imgDir, imgName, new ShareToSessionCallback(this, activity, message, api));
            } else {
                new ShareHelper(activity).shareToSession(shareBean.getShareTitle(), shareBean.getShareTitle() + "\n" + shareBean.getShareWxurl(), "", "");
                dismissDialog();
            }

            if (!TextUtils.isEmpty(articleId)) {
                EncodedParamMap params = new EncodedParamMap();
                if (UserInfoManager.getInstance().hasTask()) {
                    params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
                } else {
                    params.putEncoded("uid", "0");
                }
                // shareType "2" marks a WeChat session share, the same code onShareResult assigns
                // to WEIXIN.
                params.putEncoded("shareType", "2");
                if (TextUtils.isEmpty(shareType)) {
                    shareType = "1";
                }
                params.putEncoded("operatorType", shareType);
                params.putEncoded("articleId", articleId);
                RequestSigner.sign(params);
                ShareTaskCheckCallback callback = new ShareTaskCheckCallback(this);
                RequestSigner.request("http://api.example/my/share", new ShareTaskTypeToken(this).getType(), null, params, callback);
            }
        }
    }

    /**
     * QQ ignores shareMode and always goes through ShareAction, using the caller's listener when
     * one is given. The sheet closes right after share() is called and sends no server request
     * here.
     */
    public void shareToQQ(Activity context, ShareBean shareBean, UMShareListener listener) {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        articleId = shareBean.getArticleId();
        shareType = shareBean.getShareType();
        UMImage image = new UMImage(context, shareBean.getShareImg());

        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(listener == null ? shareStatusListener : listener)
                .withText(shareBean.getShareSummary())
                .withTargetUrl(shareBean.getShareUrl())
                .withMedia(image)
                .withTitle(shareBean.getShareTitle(null)).share();

        dismissDialog();


    }

    /**
     * QZone ignores shareMode as QQ does, but always reports to the default shareStatusListener.
     */
    public void shareToQZone(Activity context, ShareBean shareBean) {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        articleId = shareBean.getArticleId();
        shareType = shareBean.getShareType();
        UMImage image = new UMImage(context, shareBean.getShareImg());
        new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareStatusListener)
                .withTitle(shareBean.getShareTitle(null))
                .withText(shareBean.getShareSummary())
                .withMedia(image)
                .withTargetUrl(shareBean.getShareUrl()).share();
        dismissDialog();

    }

    public void shareToWeibo(Activity context, ShareBean shareBean) {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        articleId = shareBean.getArticleId();
        shareType = shareBean.getShareType();
        UMImage image = new UMImage(context, shareBean.getShareImg());
        // Weibo also always uses the default listener, and it appends a tag after the summary
        // text.
        new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareStatusListener)
                .withTitle(shareBean.getShareTitle(null))
                .withText(shareBean.getShareSummary() + " @ExampleApp ")
                .withMedia(image)
                .withTargetUrl(shareBean.getShareUrl()).share();
        dismissDialog();
    }

    /**
     * Exposes the cached dialog, which is null until the first successful showShareDialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Reports a finished share to the server and to analytics. A value reached through
     * shareMedia.a().f is matched against SHARE_MEDIA constants: SINA gives 1, WEIXIN 2,
     * WEIXIN_CIRCLE 3, QQ 4, QZONE 5 and others 0. A null argument keeps 0. The local shareType
     * shadows the field; the field supplies operatorType, defaulting to "1", along with the last
     * recorded articleId. For example, WEIXIN_CIRCLE on type "1" sends shareType "3" and logs
     * "新闻页面朋友圈分享成功".
     */
    public void onShareResult(SHARE_MEDIA shareMedia) {
        String shareName;
        EncodedParamMap map = new EncodedParamMap();
        String shareType = "0";
        if (shareMedia != null) {
            if (SHARE_MEDIA.SINA.equals(shareMedia.a().f)) {
                shareType = "1";
                shareName = "新浪微博";
            } else if (SHARE_MEDIA.WEIXIN.equals(shareMedia.a().f)) {
                shareType = "2";
                shareName = "微信";
            } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia.a().f)) {
                shareType = "3";
                shareName = "朋友圈";
            } else if (SHARE_MEDIA.QQ.equals(shareMedia.a().f)) {
                shareType = "4";
                shareName = "qq";
            } else if (SHARE_MEDIA.QZONE.equals(shareMedia.a().f)) {
                shareType = "5";
                shareName = "qq空间";
            } else {
                shareType = "0";
                shareName = "无类型";
            }
        } else {
            shareName = "没有获取到类型";
        }
        if (UserInfoManager.getInstance().hasTask()) {
            map.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            map.putEncoded("uid", "0");
        }
        map.putEncoded("shareType", shareType);
        if (TextUtils.isEmpty(this.shareType)) {
            this.shareType = "1";
        }
        map.putEncoded("operatorType", this.shareType);

        map.putEncoded("articleId", articleId);
        // The map is signed after every parameter is added; a parameter added after signing would
        // not be covered by the signature.
        RequestSigner.sign(map);
        ShareSuccessCallback callback = new ShareSuccessCallback(this);
        RequestSigner.request("http://api.example/my/share", new ShareRewardTypeToken(this).getType(), null, map, callback);
        StatService.onEvent(activity, "034", getTypeName(type) + shareName + "分享成功", 1);
    }

    /**
     * The host receives delete and defriend taps through this listener; with none set, both
     * buttons do nothing.
     */
    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * The read-mode button forwards to this listener; with none set, the tap is ignored.
     */
    public void setReadModeListener(StateListener readModeListener) {
        this.readModeListener = readModeListener;
    }

    /**
     * Host callbacks for the delete and defriend buttons. Only delete closes the sheet before its
     * callback runs.
     */
    public interface ShareActionListener {
        void onDelete();

        void onDefriend();
    }
}
