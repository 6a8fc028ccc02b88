/*
 * Gson type token that captures DataBean<UploadFileResult>; ImageUploadCallback uses it to parse
 * an upload response with typed data.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;

class UploadResultTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UploadFileResult>> {
    final ImageUploadCallback owner;

    UploadResultTypeToken(ImageUploadCallback owner) {
        this.owner = owner;
    }
}
