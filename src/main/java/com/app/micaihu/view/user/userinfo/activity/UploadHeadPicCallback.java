/*
 * Handles the HTTP response of uploading a new head picture, dismissing the progress dialog on
 * both failure and success. A successful body is parsed with Gson into a DataBean of
 * UploadFileResult. Its url becomes the head picture of activity.userInfor, which is saved, and
 * message 103 is sent to the activity's handler. Afterwards the uploaded file and the files at
 * photoPath and imagePath are deleted.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.utils.util.GsonUtil;
import com.app.utils.util.file.CacheFileUtils;

import okhttp3.Response;

import java.io.File;

/**
 * 上传头像的网络回调。
 */
class UploadHeadPicCallback extends HttpClientManager.UploadCallback {

    final UserInforActivity activity;
    final File file;

    UploadHeadPicCallback(UserInforActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    @Override
    public void onFailure2() {
        super.onFailure2();
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        DialogManager.getInstance().dismiss();
        if (response != null) {
            try {
                // Reading the body or parsing it may throw; the exception is only logged, and one
                // thrown before the deletions below skips them.
                String str = response.body().string();
                DataBean<UploadFileResult> resultData = GsonUtil.getInstance().getGson().fromJson(
                        str, new UploadResultTypeToken(this).getType());
                // When the response carries no data, no message is sent and user info is left
                // alone, but the files below are still deleted.
                if (resultData != null && resultData.getData() != null) {
                    UploadFileResult dataInfor = resultData.getData();
                    if (activity.userInfor != null) {
                        activity.userInfor.setHeadPic(dataInfor.getUrl());
                        UserInfoManager.getInstance().saveUserInfo(activity.userInfor);
                    }

                    activity.handler.sendEmptyMessage(103);

                }
                // Removes the uploaded cache copy, then the captured photo and the picked image
                // when their paths are set, so they do not stay in storage.
                CacheFileUtils.deleteFile(AppApplication.getInstance(), file);
                if (!TextUtils.isEmpty(activity.photoPath)) {
                    CacheFileUtils.deleteFile(AppApplication.getInstance(), new File(activity.photoPath));
                }
                if (!TextUtils.isEmpty(activity.imagePath)) {
                    CacheFileUtils.deleteFile(AppApplication.getInstance(), new File(activity.imagePath));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
