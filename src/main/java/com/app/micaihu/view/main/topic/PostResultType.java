/*
 * Gson type token that captures DataBean<PostItemBean>, so the post response is parsed with its
 * generic type intact.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;

class PostResultType extends com.google.gson.reflect.TypeToken<DataBean<PostItemBean>> {
	final PostSendActivity2 activity;

	PostResultType(PostSendActivity2 activity) {
		this.activity = activity;
	}

}
