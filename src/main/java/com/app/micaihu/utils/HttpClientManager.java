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

/**
 * One shared instance. The client is built once, in the constructor.
 */
public class HttpClientManager {

    public static final d.af MEDIA_TYPE_MARKDOWN = d.af.a("text/x-markdown; charset=utf-8");
    private static final d.af MEDIA_TYPE_IMAGE = d.af.a("image/jpg");
    private static HttpClientManager instance;

    private HttpClientManager() {
        if (client == null)
            initClient();
    }

    public static HttpClientManager getInstance() {
        if (instance == null)
            instance = new HttpClientManager();
        return instance;
    }

    private d.ah client;

    private void initClient() {
        File cacheFile = new File(StoragePaths.appDataRootDir);
        try {
            // Builder calls take 15 s and two 20 s values; the size passed with the data directory
            // is 10 * 1024 * 1024 = 10,485,760 bytes.
            client = new d.ah.a_2()
                    .a(15, TimeUnit.SECONDS)
                    .c(20, TimeUnit.SECONDS)
                    .b(20, TimeUnit.SECONDS)
                    .a(new d.d_2(cacheFile.getAbsoluteFile(), 10 * 1024 * 1024)).c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 有文件先获取文件
     */
    public void downloadFile(String url, final String filePath, final String fileName, final DownloadCallback downloadCallback) {
        // An empty URL fails before onStart, so the callback gets onFailure without onStart.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载链接为空,下载失败");
            if (null != downloadCallback)
                downloadCallback.onFailure();
            return;
        }
        final File fileNm = new File(filePath + File.separator + fileName);
        // An existing file is returned without any request and without checking its size or
        // content.
        if (fileNm.exists()) {  //文件已存在则直接返回
            if (downloadCallback != null) {
                downloadCallback.onSucess(fileNm);
            }
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }
        d.al request;
        try {
            // Building the request can throw; the failure is reported before anything is sent.
            request = new d.al.a_2().a(url).d();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != downloadCallback)
                downloadCallback.onFailure();
            return;
        }
        client.a(request).a(new FileSaveCallback(this, downloadCallback, filePath, fileName));
    }

    /**
     * Always downloads and overwrites. An empty or unbuildable URL only shows a toast, and the
     * callback gets no onFailure.
     */
    public void downloadFileAlways(String url, final String filePath, final String fileName, final DownloadCallback downloadCallback) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载链接为空,下载失败");
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }

        d.al request;
        try {
            request = new d.al.a_2().a(url).d();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("下载链接有误,下载失败");
            return;
        }
        client.a(request).a(new FileSaveQuietCallback(this, downloadCallback, filePath, fileName));
    }


    public void uploadFile(String url, File file, HashMap<String, String> params, UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            uploadCallback.onStart2();
        }
        // Null when params is empty.
        d.am requestBody = buildMultipartBody(params, file);
        d.al request = new d.al.a_2()
                .a(url).b("token", UserInfoManager.getInstance().getUserInfo().getToken()).b("cv", DeviceUtil.getVersionName())
                .a(requestBody).d();
        client.a(request).a(new UploadResponseCallback(this, uploadCallback));
    }


    /**
     * 构造post请求中body，参数为空时返回null
     */
    public d.am buildMultipartBody(HashMap<String, String> params, File file) {
        // The file part is added before the params check, so an empty map discards it.
        d.ag.a_2 builder = new d.ag.a_2();
        d.am imageBody = d.am.a(MEDIA_TYPE_IMAGE, file);
        d.ab headers = d.ab.a("Content-Disposition", "form-data; name=\"filename\"; filename=\"" + file.getName() + "\"");
        builder.a(d.ag.e).a(headers, imageBody);
        Object[] key = params.keySet().toArray();//取出参数名
        if (key.length == 0) {
            return null;
        }
        //排序
        Arrays.sort(key);
        StringBuffer sb = new StringBuffer();
        try {
            // Sorted keys are walked in reverse, so form fields and the signature string are both
            // in descending order. For example, {a, b} gives "b=..&a=..&", with a trailing '&'
            // before the salt. A null value throws NullPointerException.
            for (int i = key.length - 1; i >= 0; i--) {
                builder.a(key[i].toString(), params.get(key[i]));//构造 MultipartBody 的body
                // Values are URL-encoded (UTF-8) only in the signature string; the form field gets
                // the raw value.
                sb.append(key[i] + "=" + URLEncoder.encode(params.get(key[i]).toString(), "utf-8") + "&");//构造用来验证的字符串
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any change to key order, encoding or separators changes this digest.
        builder.a("verifyMsg", NumberUtils.digest(sb.append("YOUR_SIGN_SALT").toString()));
        return builder.a();
    }

    public d.ah getClient() {
        return client;
    }


    /**
     * Empty defaults, so subclasses override only what they use.
     */
    public static abstract class DownloadCallback {
        public void onStart() {
        }

        public void onFailure() {
        }

        public void onSucess(File result) {
        }
    }

    public static abstract class UploadCallback {
        public void onStart2() {
        }

        public void onFailure2() {
        }

        public void onSuccess(d.aq success) {
        }
    }
}
