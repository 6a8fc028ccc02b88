/*
 * Base holder for news list rows: initView binds the title, comment count, publish time and corner
 * mark that several row layouts share, and loadData or loadDataNoMark fill them from a NewsEntity.
 * Subclasses call super.initView before binding their own views and super.loadData before filling
 * them. matchTitle is an optional step after loading that re-renders the title with the first
 * keyword match colored. The title, time and comment views are null-checked, so layouts that lack
 * them still bind.
 */
package com.app.micaihu.bean.news;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;

/** 
 * FILE : ViewNewsParent
 * des : 共同方法： 初始化控件，设置标题、时间、评论数和角标
 */

public class ViewNewsParent {
    /**
     * Kept so that subclasses can reach the row's context after binding, as ViewGameVideoTwo does
     * when it starts a download.
     */
    public View mConvertView;
    public TextView title;
    public CustomImageView mark;
    public TextView commentCount;
    public TextView publishTime;
    ImageRatioListener autoWidthControllerListener;


    protected void initView(View convertView) {
        mConvertView = convertView;
        title = (TextView)convertView.findViewById(R.id.item_public_title);
        commentCount = (TextView)convertView.findViewById(R.id.item_public_comment_count);
        publishTime = (TextView)convertView.findViewById(R.id.item_public_time);
        mark = (CustomImageView)convertView.findViewById(R.id.item_public_alt_mark);
        // Created once per row for the mark view and reused for every mark image loaded into it.
        autoWidthControllerListener = new ImageRatioListener(mark);
        // Night mode is read only at bind time, so a row created in day mode keeps full mark
        // opacity.
        if (NightModeHelper.isNightMode){
            mark.setAlpha(0.4f);
        }
    }



    /**
     * 匹配搜索关键字，设置文字颜色
     *
     * @param title
     * @param keyword
     */
    protected void matchTitle(String title, String keyword) {
        if (TextUtils.isEmpty(keyword) ||  TextUtils.isEmpty(title)) {
            return;
        }

        int start = title.toLowerCase().indexOf(keyword.toLowerCase());
        int end = start + keyword.length();

        if (start < 0) {
            return;
        }

        String part1 = title.substring(0, start);
        if (end > title.length()) {
            end = title.length();
        }
        String part2 = title.substring(end);
        String key = title.substring(start, end);
        String keyColor = NightModeHelper.isNightMode ? "<font color='#974646'>" : "<font color='#E55D5D'>";

        // For title "Hello World" and keyword "wor" in day mode, this builds "Hello <font
        // color='#E55D5D'>Wor</font>ld", and Html.fromHtml renders it.
        String finalTitle = part1 + keyColor + key + "</font>" + part2;
        this.title.setText(Html.fromHtml(finalTitle));
    }

    protected void loadData(NewsEntity newsEntity) {
        if (title != null) {
            title.setText(newsEntity.getArticleTitle());

            // Seen articles get a disabled title and all others an enabled one. Both branches are
            // needed because a recycled row may still carry the other state.
            if (NewsListAdapter2.isNewsSeen(newsEntity.getArticleId())) {
                title.setEnabled(false);
            } else {
                title.setEnabled(true);
            }
        }

        if (publishTime != null) {
            publishTime.setText(newsEntity.getArticleTime());
        }
        // An empty comment count hides the view; any other value is shown as text.
        if (commentCount != null && TextUtils.isEmpty(newsEntity.getCommentNum())) {
            commentCount.setVisibility(View.GONE);
        }else if(commentCount != null){
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(newsEntity.getCommentNum() + "");
        }

            // An empty mark URL hides the mark. Otherwise the mark is made visible and loaded
            // through the listener created in initView.
            if (mark != null && TextUtils.isEmpty(newsEntity.getArticleMark())) {

                if (mark.getVisibility() == View.VISIBLE){
                    mark.setVisibility(View.GONE);
                }
            }else {
                if (mark.getVisibility() == View.GONE){
                    mark.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImageWithRatio(mark, newsEntity.getArticleMark(),autoWidthControllerListener);
            }

    }

    /**
     * Same as loadData, except that it never touches the mark; it is for rows that set their own
     * mark image.
     */
    protected void loadDataNoMark(NewsEntity newsEntity) {
        if (title != null) {
            title.setText(newsEntity.getArticleTitle());

            if (NewsListAdapter2.isNewsSeen(newsEntity.getArticleId())) {
                title.setEnabled(false);
            } else {
                title.setEnabled(true);
            }
        }

        if (publishTime != null) {
            publishTime.setText(newsEntity.getArticleTime());
        }
        if (commentCount != null && TextUtils.isEmpty(newsEntity.getCommentNum())) {
            commentCount.setVisibility(View.GONE);
        }else if(commentCount != null){
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(newsEntity.getCommentNum() + "");
        }

    }

}
