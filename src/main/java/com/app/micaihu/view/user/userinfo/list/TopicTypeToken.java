/*
 * Named TypeToken subclass whose getType() gives Gson the response type DataBean<UserHomePage>
 * used by loadData.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;

class TopicTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UserHomePage>> {

	final TopicFragment fragment;

	TopicTypeToken(TopicFragment fragment) {
		this.fragment = fragment;
	}

}
