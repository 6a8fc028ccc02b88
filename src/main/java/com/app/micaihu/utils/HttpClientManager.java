/*
 * Holds one lazily created OkHttpClient with fixed timeouts and a 10 MB response cache, and offers
 * downloads to disk and a signed multipart upload on top of it. Downloads hand the response to
 * FileSaveCallback or FileSaveQuietCallback and uploads to UploadResponseCallback; every call is
 * enqueued, so results arrive through the DownloadCallback and UploadCallback hooks on OkHttp
 * threads. Requests use the client field directly, which stays null if building it throws in
 * initClient.
 */
package com.app.micaihu.utils;

import android.text.TextUtils;

import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HttpClientManager {

    public static final okhttp3.MediaType MEDIA_TYPE_MARKDOWN = okhttp3.MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Content type sent for every uploaded file part, whatever the file really holds.
     */
    private static final okhttp3.MediaType MEDIA_TYPE_IMAGE = okhttp3.MediaType.parse("image/jpg");
    private static HttpClientManager instance;

    private HttpClientManager() {
        if (client == null)
            initClient();
    }

    /**
     * Creates the single instance on the first call; later calls return the same object and its
     * client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null)
            instance = new HttpClientManager();
        return instance;
    }

    private okhttp3.OkHttpClient client;

    private void initClient() {
        File cacheFile = new File(StoragePaths.appDataRootDir);
        try {
            // Timeouts are 15 s to connect and 20 s to write and read; responses are cached under
            // StoragePaths.appDataRootDir up to 10 * 1024 * 1024 = 10,485,760 bytes.
            client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cache(new okhttp3.Cache(cacheFile.getAbsoluteFile(), 10 * 1024 * 1024)).build();
        } catch (Exception e) {
            // A builder failure is only printed, leaving client null for every later request.
            e.printStackTrace();
        }
    }


    /**
     * 有文件先获取文件
     */
    public void downloadFile(String url, final String filePath, final String fileName, final DownloadCallback downloadCallback) {
        // An empty or null url shows a toast and reports onFailure without onStart, so the caller
        // sees a failure with no start before it.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载链接为空,下载失败");
            if (null != downloadCallback)
                downloadCallback.onFailure();
            return;
        }
        // The reuse check is by existence only: any file already at filePath/fileName is returned
        // through onSucess with no network call and no onStart.
        final File fileNm = new File(filePath + File.separator + fileName);
        if (fileNm.exists()) {  //文件已存在则直接返回
            if (downloadCallback != null) {
                downloadCallback.onSucess(fileNm);
            }
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }
        okhttp3.Request request;
        // Request.Builder.url throws IllegalArgumentException for a url it cannot parse as http or
        // https; that case reports onFailure after onStart was already sent.
        try {
            request = new okhttp3.Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != downloadCallback)
                downloadCallback.onFailure();
            return;
        }
        client.newCall(request).enqueue(new FileSaveCallback(this, downloadCallback, filePath, fileName));
    }

    /**
     * Unlike downloadFile, always fetches and overwrites; on an empty or malformed url it only
     * shows a toast, so the callback gets no onFailure, and for a malformed url it has already had
     * onStart.
     */
    public void downloadFileAlways(String url, final String filePath, final String fileName, final DownloadCallback downloadCallback) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载链接为空,下载失败");
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }

        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("下载链接有误,下载失败");
            return;
        }
        client.newCall(request).enqueue(new FileSaveQuietCallback(this, downloadCallback, filePath, fileName));
    }


    /**
     * Calls onStart2 first, then posts the multipart body with the user's token and app version as
     * headers; the answer goes to UploadResponseCallback, which hands even error statuses to
     * onSuccess.
     */
    public void uploadFile(String url, File file, HashMap<String, String> params, UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            uploadCallback.onStart2();
        }
        okhttp3.RequestBody requestBody = buildMultipartBody(params, file);
        // With an empty params map buildMultipartBody returns null, so the body is rebuilt here
        // with only the file part under the form name filename and no verifyMsg.
        if (requestBody == null) {
            requestBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("filename", file.getName(), okhttp3.RequestBody.create(MEDIA_TYPE_IMAGE, file)).build();
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url).addHeader("token", UserInfoManager.getInstance().getUserInfo().getToken()).addHeader("cv", DeviceUtil.getVersionName())
                .post(requestBody).build();
        client.newCall(request).enqueue(new UploadResponseCallback(this, uploadCallback));
    }


    /**
     * 构造post请求中body，参数为空时返回null
     */
    public okhttp3.RequestBody buildMultipartBody(HashMap<String, String> params, File file) {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        okhttp3.RequestBody imageBody = okhttp3.RequestBody.create(MEDIA_TYPE_IMAGE, file);
        okhttp3.Headers headers = okhttp3.Headers.of("Content-Disposition", "form-data; name=\"filename\"; filename=\"" + file.getName() + "\"");
        builder.setType(okhttp3.MultipartBody.FORM).addPart(headers, imageBody);
        // The file part is added before the params are checked, but an empty map discards this
        // builder and returns null.
        Object[] key = params.keySet().toArray();//取出参数名
        if (key.length == 0) {
            return null;
        }
        //排序
        Arrays.sort(key);
        StringBuffer sb = new StringBuffer();
        try {
            // Keys sorted ascending are walked from last to first, so form fields and the signing
            // string both run in descending key order; for a=1 and b="x y" the string becomes
            // b=x+y&a=1& before the salt is added.
            for (int i = key.length - 1; i >= 0; i--) {
                builder.addFormDataPart(key[i].toString(), params.get(key[i]));//构造 MultipartBody 的body
                // Only the signing string is URL-encoded; the form field above carries the raw
                // value.
                sb.append(key[i] + "=" + URLEncoder.encode(params.get(key[i]).toString(), "utf-8") + "&");//构造用来验证的字符串
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // verifyMsg is NumberUtils.digest of the signing string with a fixed salt appended after
        // its trailing &, so a receiver has to rebuild the same descending, encoded string to
        // match it.
        builder.addFormDataPart("verifyMsg", NumberUtils.digest(sb.append("YOUR_SIGN_SALT").toString()));
        return builder.build();
    }

    /**
     * Returns the shared client, which is null if initClient failed.
     */
    public okhttp3.OkHttpClient getClient() {
        return client;
    }


    /**
     * Every hook has an empty default, so subclasses override only what they need; onSucess gets
     * the file on disk, either just written or already present.
     */
    public static abstract class DownloadCallback {
        public void onStart() {
        }

        public void onFailure() {
        }

        public void onSucess(File result) {
        }
    }

    /**
     * onSuccess receives the raw Response for any answer the server sends, including error
     * statuses; onFailure2 is only for calls that end without a response.
     */
    public static abstract class UploadCallback {
        public void onStart2() {
        }

        public void onFailure2() {
        }

        public void onSuccess(okhttp3.Response success) {
        }
    }
}
