/*
 * Gson type token whose getType() gives DataBean<AttentionStautsBean>, so a reply can be parsed
 * into that generic type; it also keeps a homepage activity reference.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;

/**
 * 获取关注状态的类型
 *
 */
class AttentionStatusTypeToken extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {


	final MyHomepageDynamicActivity homepage;

	AttentionStatusTypeToken(MyHomepageDynamicActivity homepage) {
		this.homepage = homepage;
	}
}
