/*
 * News row without pictures: ViewNewsParent fills its fields, and this class tags the row view
 * with itself.
 */
package com.app.micaihu.bean.news;

import android.view.View;

/**
 * FILE : ViewNewsNoImg
 * des : 资讯列表无图
 */
public class ViewNewsNoImg extends ViewNewsParent {

    public ViewNewsNoImg(View convertView) {
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity newsEntity) {
        super.loadData(newsEntity);
    }

    /**
     * 设置新闻标题并匹配用户搜索关键字
     */
    public void loadData(NewsEntity newsEntity, String keyword) {
        // Loads the row first and then passes the title and the keyword to matchTitle; this order
        // lets matchTitle act on the title that loading has just set.
        this.loadData(newsEntity);
        super.matchTitle(newsEntity.getArticleTitle(), keyword);
    }

}
