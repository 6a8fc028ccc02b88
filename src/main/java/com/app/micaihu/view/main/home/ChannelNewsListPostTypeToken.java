/*
 * Gson type token for DataBean<NewsList>, and getType() on an instance yields the full generic
 * type; the stored fragment is never read here.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsList;
import com.google.gson.reflect.TypeToken;

/**
 * Holds the fragment it was created for and adds no members of its own.
 */
class ChannelNewsListPostTypeToken extends TypeToken<DataBean<NewsList>> {
    final NewsListFragment2 controller;

    ChannelNewsListPostTypeToken(NewsListFragment2 newListFrag) {
        this.controller = newListFrag;
    }
}
