/*
 * Gson type token for DataBean<UploadFileResult>, used to parse an upload response with its
 * generic type intact.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;

class UploadResultType extends com.google.gson.reflect.TypeToken<DataBean<UploadFileResult>> {
	final UploadImageCallback owner;

	UploadResultType(UploadImageCallback owner) {
		this.owner = owner;
	}
}
