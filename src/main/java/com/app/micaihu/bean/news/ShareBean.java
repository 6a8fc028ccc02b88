/*
 * Base for shareable content on top of GetTaskBean. It holds the share title, summary, URL, image
 * and a second share URL, plus the article id, share type and author fields. Most share getters
 * fill in a default when the field is empty and store it, so the first read changes the object.
 * The second share URL falls back to the share URL, which may itself be the default. Subclasses
 * set articleId and shareType directly through the protected fields.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.GetTaskBean;

public class ShareBean extends GetTaskBean {

    private String shareTitle;
    private String shareSummary;
    private String shareUrl;
    private String shareImg;
    private String shareWxurl;
    protected String articleId;
    protected String shareType;
    private String authorHeadPic;
    private String authorId;
    private String authorName;


    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Picks a title without storing it: the object's own share title if set, else the given title,
     * else the app name; for example an empty own title and a null argument give the app name.
     */
    public String getShareTitle(String title) {
        String shareTitle = TextUtils.isEmpty(this.shareTitle) ? (TextUtils.isEmpty(title) ? AppApplication.getInstance().getString(R.string.app_name) : title) : this.shareTitle;
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        // An empty summary is replaced by the app name and kept.
        if (TextUtils.isEmpty(shareSummary)) {
            shareSummary = AppApplication.getInstance().getString(R.string.app_name);
        }
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareUrl() {
        // An empty value is replaced by a fixed default address and kept; getShareImg does the
        // same with a fixed image address.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "m.newsapp.example";
        }
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        if (TextUtils.isEmpty(shareImg)) {
            shareImg = "http://app.newsapp.example/app/images/logo.png";
        }
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareWxurl() {
        if (TextUtils.isEmpty(shareWxurl)) {
            // Falls back through getShareUrl, so it may end up with the default address as well.
            shareWxurl = getShareUrl();
        }
        return shareWxurl;
    }

    public void setShareWxurl(String shareWxurl) {
        this.shareWxurl = shareWxurl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public void setAuthorHeadPic(String authorHeadPic) {
        this.authorHeadPic = authorHeadPic;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
