/*
 * Named TypeToken subclass whose getType() gives Gson the generic response type
 * DataBean<UserHomePage> at runtime.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;

class DynamicTypeToken extends
		com.google.gson.reflect.TypeToken<DataBean<UserHomePage>> {

	final ArticleListFragment fragment;

	DynamicTypeToken(ArticleListFragment fragment) {
		this.fragment = fragment;
	}
}
