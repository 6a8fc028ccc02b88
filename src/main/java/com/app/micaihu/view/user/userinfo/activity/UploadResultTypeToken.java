/*
 * Captures the generic type DataBean of UploadFileResult so Gson can parse the upload response
 * body.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;

/**
 * 上传结果的类型令牌。
 */
class UploadResultTypeToken extends com.google.gson.reflect.TypeToken<DataBean<UploadFileResult>> {

    final UploadHeadPicCallback callback;

    UploadResultTypeToken(UploadHeadPicCallback callback) {
        this.callback = callback;
    }
}
