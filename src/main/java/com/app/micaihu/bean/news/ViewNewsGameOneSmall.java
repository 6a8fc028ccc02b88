/*
 * Binds a game list row holding a title, a slogan, a rounded app icon and a download LoadingView;
 * it works independently of ViewNewsParent. loadData fills the texts and the icon and stores the
 * whole entity as the download view's tag, so the entity can be read back from that view. The
 * keyword overload then highlights the first case-insensitive match of a search keyword in the
 * title.
 */
package com.app.micaihu.bean.news;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;

/**
 * FILE : ViewNewsGameOneSmall
 * des : 游戏列表项：图标、标题、简介和下载按钮
 */
public class ViewNewsGameOneSmall{

    public TextView titleView;
    public TextView descView;
    public CustomImageView smallImg;
    public LoadingView downView;

    public ViewNewsGameOneSmall(View convertView) {
        initView(convertView);
    }

    public void initView(View convertView) {
        this.titleView = (TextView)convertView.findViewById(R.id.item_public_title);
        this.descView = (TextView)convertView.findViewById(R.id.item_public_desc);
        this.smallImg = (CustomImageView)convertView.findViewById(R.id.item_small_image);
        this.downView = (LoadingView) convertView.findViewById(R.id.item_public_download);
        RoundingParams mRoundingParams = new RoundingParams();
        // Fresco RoundingParams rounds all four corners of the icon with a radius of 28.
        mRoundingParams.setCornersRadius(28);
        smallImg.getHierarchy().setRoundingParams(mRoundingParams);
        convertView.setTag(this);
    }

    public void loadData(NewsEntity newsEntity) {
        titleView.setText(newsEntity.getArticleTitle());
        descView.setText(newsEntity.getSlogan());
        ImageLoader.getInstance().displayImage(smallImg, newsEntity.getAppIcon());
        downView.setTag(newsEntity);
    }

    /**
     * 设置新闻标题并匹配用户搜索关键字
     *
     * @param newsEntity
     */
    public void loadData(NewsEntity newsEntity, String keyword) {
        this.loadData(newsEntity);
        this.matchTitle(newsEntity.getArticleTitle(), keyword);
    }

    /**
     * 匹配搜索关键字，设置文字颜色
     *
     * @param title
     * @param keyword
     */
    protected void matchTitle(String title, String keyword) {
        // An empty keyword or title leaves the plain title set by loadData untouched.
        if (TextUtils.isEmpty(keyword) ||  TextUtils.isEmpty(title)) {
            return;
        }

        // Matching compares lowercased copies but cuts the original title, so the highlighted text
        // keeps its own case. For title "Best RPG Games" and keyword "rpg", start is 5, end is 8
        // and key is "RPG".
        int start = title.toLowerCase().indexOf(keyword.toLowerCase());
        int end = start + keyword.length();

        if (start < 0) {
            return;
        }

        String part1 = title.substring(0, start);
        // Clamps end to the title length before the substrings are cut.
        if (end > title.length()) {
            end = title.length();
        }
        String part2 = title.substring(end);
        String key = title.substring(start, end);
        // The highlight color follows the global night-mode flag as it stands at call time.
        String keyColor = NightModeHelper.isNightMode ? "<font color='#974646'>" : "<font color='#E55D5D'>";

        String finalTitle = part1 + keyColor + key + "</font>" + part2;
        titleView.setText(Html.fromHtml(finalTitle));
    }

}
