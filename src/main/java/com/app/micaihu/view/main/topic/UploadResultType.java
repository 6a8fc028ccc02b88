package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;

class UploadResultType extends com.b.a.c.a_2<DataBean<UploadFileResult>> {
	final UploadImageCallback owner;

	UploadResultType(UploadImageCallback owner) {
		this.owner = owner;
	}
}
