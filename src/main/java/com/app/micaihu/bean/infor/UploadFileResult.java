/*
 * Carries the url returned after a file upload.
 */
package com.app.micaihu.bean.infor;

/**
 * 上传文件的结果
 */
public class UploadFileResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
