/*
 * Downloads a game APK over HTTP as three byte ranges, each fetched by its own thread into one
 * preallocated file, and then offers to install or launch it through an image dialog or a web
 * dialog. startGameDownload first prefers a job saved in preferences so that an unfinished
 * download resumes. startMultiThreadDownload works on a worker thread: it probes the file size,
 * asks shouldDownload whether to go on, saves the job and starts one DownloadThread per range.
 * Each DownloadThread keeps its byte count in a per-thread text file and, while holding a lock on
 * the class, decrements the shared unfinishedThreads counter. The last thread to finish, provided
 * no range failed, deletes the progress files, shows the dialog and clears the saved job; both
 * dialogs are rate-limited by isDialogIntervalElapsed.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.app.base.apk.ApkInstaller;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ImageAspectListener;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.dialog.CallbackDialog;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述:多线程分段下载
 */
public class MutileThreadDownload {
    /**
     * Must be an Activity for the dialog paths, because showImageDialog and showWebDialog cast it
     * to Activity to reach runOnUiThread.
     */
    Context context;

    //定义每条线程需要下载的内容大小
    long chunkSize;

    public MutileThreadDownload(Context context) {
        this.context = context;
    }
    //定义下载的线程数
    int threadCount=3;
    //定义还剩多少条下载线程没有完成
    int unfinishedThreads;
    //记录是否有下载线程失败
    boolean downloadFailed;

    /**下载游戏启动页调用该方法，
     String downUrl          Apk下载路径
     String name             APK名称
     String packname         APK包名
     String pic              APK图片
     String type             APk类型
     * **/
    public void startGameDownload(String downUrl, String name, String packname, String pic, String webUrl, String type) {
        // An empty URL returns before the saved job is read, so a pending resume only happens when
        // the caller passes some non-empty URL.
        if(TextUtils.isEmpty(downUrl)){
            return;
        }
       // A non-empty saved URL means an earlier download started and never completed, because the
       // keys are written before the range threads start and blanked only after all of them
       // succeed; its fields replace every argument so the same target file and progress files are
       // reused.
       String Gamedown_url= PreferenceHelper.getInstance().getString("main_down_game_url", "");
        if (!TextUtils.isEmpty(Gamedown_url)) {
            downUrl  = Gamedown_url;
            name=  PreferenceHelper.getInstance().getString("main_down_game_name", "");
            packname=  PreferenceHelper.getInstance().getString("main_down_game_packname", "");
            pic=  PreferenceHelper.getInstance().getString("main_down_game_pic", "");
            webUrl= PreferenceHelper.getInstance().getString("main_down_game_webUrl", "");
            type=  PreferenceHelper.getInstance().getString("main_down_game_type", "");

        }
        // The literal URL "1" means nothing is downloaded.
        if (!TextUtils.equals("1",downUrl)) {
            //开启多线程下载
            startMultiThreadDownload(downUrl, name, packname, pic,webUrl,  type);
        }
    }

    /**
     * 多线程下载核心代码
     * String downUrl          Apk下载路径
     * String name             APK名称
     * String packname         APK包名
     * String pic              APK图片
     * String type             APk类型
     * */
    public void startMultiThreadDownload(final String downUrl, final String name, final String packname, final String pic, final String webUrl, final String type) {
        //开启子线程来发送网络请求
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String fileName ;
                    // The file name falls back from packname to name to a name taken from the URL;
                    // the progress files are always named with packname, whatever name the APK
                    // gets.
                    if (!TextUtils.isEmpty(packname)) {
                        fileName = packname;
                    } else {
                        if (!TextUtils.isEmpty(name)) {
                            fileName = name;
                        } else {
                            fileName = NumberUtils.getFileNameFromUrl(downUrl);
                        }
                    }
                    String target  =StoragePaths.apkDir+StoragePaths.pathSeparator+fileName+".apk";
                    if(TextUtils.isEmpty(target)){
                        return;
                    }
                    //判断是否要进行下载
                    if(!shouldDownload(target,packname, pic, webUrl,  type)){
                        return;
                    }
                    //用于记录统计
                    StatService.onEvent(context,"069","游戏请求下载",1);
                    //创建URL
                    URL url = new URL(downUrl);
                    //根据URL打开连接
                    conn = (HttpURLConnection) url.openConnection();
                    //设置请求的方式
                    conn.setRequestMethod("GET");
                    //设置超时的时间
                    conn.setReadTimeout(5*1000);
                    //获取请求响应码
                    int responseCode = conn.getResponseCode();
                    // Only a 200 response goes on; any other code just ends with the disconnect
                    // below.
                    if(responseCode==200){
                        //获取要下载文件的大小
                        int length=  conn.getContentLength();
                        //每条线程下载大小
                        chunkSize = length / threadCount;
                        //创建文件
                        File file = new File(target);
                        if(!file.getParentFile().exists()){
                            file.getParentFile().mkdirs();
                        }
                        //设置本地文件的大小
                        RandomAccessFile raf = new RandomAccessFile(file,"rw");
                        // Preallocating the full length lets each thread seek to its own region
                        // and write without waiting for the others.
                        raf.setLength(length);
                        //记录还有多少个线程没有完成
                        unfinishedThreads= threadCount;
                        downloadFailed = false;
                        //记录下载数据
                        SharedPreferences.Editor preferencesEdit = PreferenceHelper.getInstance().getPreferences().edit();
                        // Saved before the threads start so a killed process can resume through
                        // startGameDownload; the packname-to-packname entry is the flag
                        // shouldDownload reads to tell an in-progress download from a finished
                        // one.
                        preferencesEdit.putString("main_down_game_url", downUrl);
                        preferencesEdit.putString("main_down_game_name", name);
                        preferencesEdit.putString("main_down_game_packname", packname);
                        preferencesEdit.putString("main_down_game_pic", pic);
                        preferencesEdit.putString("main_down_game_webUrl", webUrl);
                        preferencesEdit.putString("main_down_game_type", type);
                        preferencesEdit.putString(packname, packname);
                        preferencesEdit.commit();
                        // With length 10 and chunkSize 3 the ranges are 0-2, 3-5 and 6-9, because
                        // the last thread's end is set to length - 1.
                        for (int i = 1; i <= threadCount; i++) {
                            //下载开始的位置
                            long startindex = (i-1)*chunkSize;
                            long endIndex = i*chunkSize -1;
                            //如果是最后一条下载线程 那么下载文件的结束位置
                            if(i == threadCount){
                                endIndex = length - 1;
                            }
                            new DownloadThread(i, startindex, endIndex,downUrl,target,packname,pic,webUrl,type).start();
                        }
                    }
                    // Closes only the probe connection; every DownloadThread opens its own ranged
                    // connection.
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 是否需要下载
     *String path             Apk存储路径
     String packname         APK包名
     String pic              APK图片
     String type             APk类型
     * */
     final boolean shouldDownload( String path, String packname, String pic, String webUrl, String type) {
        File apkFile = new File(path);//需要安装的APK地址
        // A non-empty value means a download of this package is recorded as still in progress; it
        // is removed when all ranges complete.
        String Gamedown_flag = PreferenceHelper.getInstance().getString(packname, "");
        //如果该App未安装
        if (!DeviceUtil.isAppInstalled(AppApplication.getInstance(), packname)) {
            //未安装的情况并且文件存在的情况，说明下载完后用户选择否弹出了弹窗，
            // 但是没有保存。
            if(apkFile.exists() && TextUtils.isEmpty(Gamedown_flag)){
                if (TextUtils.equals(type,"5")){//用来区分图片、和网页显示
                    showWebDialog(webUrl,path,packname);
                }
                else {
                    showImageDialog(pic,path,packname);//APK下载成功后弹出 图片，展示这个弹窗
                }
            }else{
                // Downloading proceeds only when getNetworkType returns 1; an already installed
                // app always yields false.
                return  com.app.micaihu.utils.DeviceUtil.getNetworkType() == 1;
            }

        }

        return false;
    }

    private boolean isDialogIntervalElapsed() {
        // Time the last dialog was shown, or 0 if none has been, which makes the first check pass
        // for any positive interval.
        long lastTime = PreferenceHelper.getInstance().getLong("main_game_dialog_time", 0L);
        //弹窗间隔小时数
        int dialogIntervalTime = NumberUtils.parseIntOrDefault(PreferenceHelper.getInstance().getString("main_game_interval_time", "12"),12);
        // -1 turns the dialogs off entirely, and 0 lets them show every time.
        if (dialogIntervalTime == -1) {
            return false;
        } else if (dialogIntervalTime == 0) {
            return true;
        } else {
            //单位:毫秒
            int intervalTime = (int) ((System.currentTimeMillis() - lastTime) / (dialogIntervalTime * 60 * 60 * 1000));
            return intervalTime >= 1;
        }
    }

    /**
     * 展示推广App的图片信息
     */
    private void showImageDialog(final String imageUrl, final String target, final String packname) {
        // The throttle is checked before any view is inflated, so a suppressed dialog costs
        // nothing.
        if (!isDialogIntervalElapsed()) return;
        final View activityDialog = LayoutInflater.from(context).inflate(R.layout.dialog_activity, null);
        final CustomImageView thumb = (CustomImageView) activityDialog.findViewById(R.id.thumb);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context,"069","游戏图片点击",1);
                // The same click launches the app when it is installed, and otherwise installs the
                // downloaded file at target.
                if (ApkInstaller.isInstalled(context,packname)) {
                    ApkInstaller.launchApp(context,packname);
                } else {
                    File file = new File(target);
                    ApkInstaller.installApk(context,file);
                }
            }
        });


        // The dialog is built only once the image has loaded; fail does nothing, so a failed load
        // shows no dialog and does not update the timestamp.
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void loadImage() {
                // The load callback may arrive off the UI thread, so work is posted to the
                // Activity, and nothing is shown once that Activity is finishing.
                if (context ==null || ((Activity)context).isFinishing()){
                    return;
                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The image is already loaded at this point, so it goes into thumb
                            // from the loader's cache or a fresh load; ImageAspectListener is
                            // handed thumb and 560.
                            ImageLoader.getInstance().displayImage(thumb, imageUrl, new ImageAspectListener(thumb, 560));
                            final Dialog dialog = new CallbackDialog(context, R.style.CustomDialogStyle);
                            activityDialog.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.requestWindowFeature(10);
                            // 以下代码只是设置弹出框的大小和样式 模块化显示dialog尺寸等
                            dialog.show();
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;// 此处可以设置dialog显示的位置
                                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                                layoutParams.width = com.app.utils.util.ScreenUtil.dipToPx(context, 310);
                                dialog.getWindow().setAttributes(layoutParams);
                                dialog.setCancelable(true);
                            }
                            dialog.setContentView(activityDialog);
                            //记录本次弹窗时间
                            PreferenceHelper.getInstance().putLong("main_game_dialog_time", System.currentTimeMillis());
                            StatService.onEvent(context,"069","游戏图片弹窗",1);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                });
            }

            @Override
            public void fail(String msg) {

            }
        });

    }
    /**
     * Copies the arguments into final locals because the Runnable below captures them.
     */
    private void showWebDialog(String url, String target, String packname) {
        if (!isDialogIntervalElapsed()) return;
        final String downUrl=url;
        final String path= target;
        final   String name = packname;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View activityDialog = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
                FrameLayout web_layout = (FrameLayout) activityDialog.findViewById(R.id.web_fram);
                // A new WebView is made for each dialog and destroyed when the dialog is closed by
                // the cancel button or the back key.
                final CustomWebView webView = new CustomWebView(context);
                web_layout.addView(webView);

                WebSettings settings = webView.getSettings();
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setFocusable(true);
                webView.setWebViewClient(new WebViewClient());
                webView.requestFocus();

                webView.loadUrl(downUrl);
                try{
                    // Exposes insallApp to the page's script under the name "app_js"; this is how
                    // the web dialog starts an install.
                    webView.addJavascriptInterface(new JavascriptInterface(context, path,name),"app_js");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Images load on their own only on SDK 19 and later.
                if (Build.VERSION.SDK_INT >= 19) {
                    settings.setLoadsImagesAutomatically(true);
                } else {
                    settings.setLoadsImagesAutomatically(false);
                }
                try {

                    final Dialog dialog = new CallbackDialog(context, R.style.CustomDialogStyle);
                    activityDialog.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog != null ){
                                webView.destroy();
                                dialog.cancel();
                            }
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.requestWindowFeature(10);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Every key returns true, so the dialog consumes all keys; only back
                            // with action 1 destroys the WebView and closes the dialog.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
                                webView.destroy();
                                dialog.cancel();
                            }
                            return true;
                        }
                    });
                    dialog.show();


                    if (dialog.getWindow() != null) {
                        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;// 此处可以设置dialog显示的位置
                        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        layoutParams.width = ScreenUtil.dipToPx(context, 310);
                        dialog.getWindow().setAttributes(layoutParams);
                        dialog.setCancelable(true);
                    }

                    dialog.setContentView(activityDialog);
                    //记录本次弹窗时间
                    PreferenceHelper.getInstance().putLong("main_game_dialog_time", System.currentTimeMillis());
                    StatService.onEvent(context,"069","游戏网页弹窗",1);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

    }

    /**
     * WebView 用来供网页弹窗的APP下载调用app_js
     */
    public  class JavascriptInterface  {
        /**
         * Copies of the dialog's context, the APK path and the package, captured when the bridge
         * is created.
         */
        private Context context;
        private String target;
        private String packname;

        public JavascriptInterface(Context context, String target, String packname) {
            this.context = context;
            this.target = target;
            this.packname = packname;
        }

        /**
         * The annotation is what makes this method callable from page script on API 17 and later.
         */
        @android.webkit.JavascriptInterface
        public void insallApp() {  // 这里就是供JS调的方法
            StatService.onEvent(context,"069","游戏网页点击",1);
            if (ApkInstaller.isInstalled(context,packname)) {
                ApkInstaller.launchApp(context,packname);
            } else {
                File file = new File(target);
                ApkInstaller.installApk(context,file);
            }
        }

    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread {
        /**
         * Segment bounds are inclusive byte offsets into the target file; startIndex is moved
         * forward when a saved count is resumed.
         */
        private int threadId;
        private long startIndex;
        private long endIndex;
        private String path;
        private   String target;
        private   String packname;
        private String pic;
        private String weburl;
        private String type;
        public DownloadThread(int threadId, long startIndex, long endIndex,String path,String target,String packname,String pic,String weburl,String type) {
            this.threadId = threadId;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.path = path;
            this.target = target;
            this.packname = packname;
            this.pic = pic;
            this.weburl= weburl;
            this.type= type;
        }

        public void run() {
            boolean completed = false;
            try {
                //分段请求网络连接,分段将文件保存到本地
                //加载下载位置文件
                File positionFile = new File(StoragePaths.apkDir+StoragePaths.pathSeparator+threadId+packname+".txt");

                //关联请求的网络连接对象
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                //设置分段下载的头信息。 Range:做分段数据请求用的。 格式: Range bytes=0-1024 或者 bytes:0-1024
                int resumedBytes = 0;
                // Resume, e.g. range 1000-1999 with a saved 400 becomes a request for bytes
                // 1400-1999, and counting continues from 400.
                if(positionFile.exists() && positionFile.length()>0){  //如果文件存在
                    FileInputStream fis = new FileInputStream(positionFile); //读取原来的进度
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    int lasPosition = Integer.valueOf(br.readLine());
                    startIndex += lasPosition; //设置开始位置
                    resumedBytes = lasPosition;
                    fis.close();
                }
                // A range that was already fully written counts as completed, so the finally block
                // treats it as a success.
                if (startIndex > endIndex) {
                    completed = true;
                    return;
                }
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
                conn.setConnectTimeout(5 * 1000);
                int code = conn.getResponseCode();// 200：请求全部资源成功， 206代表部分资源请求成功
                // Anything but 206 is a failure, because a full 200 body written at startIndex
                // would overwrite the other ranges.
                if (code != 206) {
                    throw new IOException("Partial content not supported: " + code);
                }
                InputStream is = conn.getInputStream();//返回的输入流
                File file = new File(target);
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.seek(startIndex);
                int len = 0;
                // 1 MiB read buffer, so the progress file is rewritten at most once per read.
                byte[] buffer = new byte[1024*1024];
                // 进度相对本段的起始位置记录，续传时从已下载的字节数继续累加
                int total = resumedBytes;
                while ((len = is.read(buffer)) != -1) {
                    // The file is reopened in "rwd" mode on every read so each count goes straight
                    // to storage. Writing at offset 0 leaves no stale digits, because total only
                    // grows and its text never gets shorter.
                    RandomAccessFile lastPositionFile = new RandomAccessFile(positionFile, "rwd");
                    raf.write(buffer, 0, len);
                    total += len;
                    //将当前下载的进度放入记录文件中
                    lastPositionFile.write(String.valueOf(total).getBytes());
                    lastPositionFile.close();
                }

                is.close();
                raf.close();
                completed = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Locks on the class object, so the counter and the failure flag are updated one
                // thread at a time.
                synchronized (MutileThreadDownload.class) {
                    if (!completed) {
                        downloadFailed = true;
                    }
                    unfinishedThreads--;
                    // Only the last thread to finish, with no failed range, finishes the job;
                    // after a failure the progress files and the saved job stay, so the next
                    // startGameDownload resumes.
                    if (unfinishedThreads < 1 && !downloadFailed) {
                        for (int i = 1; i <= threadCount; i++) {
                            //删除临时文件
                            new File(StoragePaths.apkDir+StoragePaths.pathSeparator+i+packname+".txt").delete();
                        }
                        //开启安装界面
                        if (TextUtils.equals(type,"5")){//用来区分图片、和网页显示
                            // Called on this worker thread; showWebDialog posts to the UI thread,
                            // and showImageDialog waits for its image before doing so.
                            showWebDialog(weburl,target,packname);
                        }
                        else {
                            showImageDialog(pic,target,packname);//APK下载成功后弹出 图片，展示这个弹窗
                        }

                        //更新下载状态并清除配置信息
                        SharedPreferences.Editor preferencesEdit = PreferenceHelper.getInstance().getPreferences().edit();
                        // Blanking the URL is what stops startGameDownload from reusing the saved
                        // fields, and removing the packname flag lets shouldDownload treat the
                        // finished file as ready to offer.
                        preferencesEdit.putString("main_down_game_url", "");
                        preferencesEdit.putString("main_down_game_name", "");
                        preferencesEdit.putString("main_down_game_packname", "");
                        preferencesEdit.putString("main_down_game_pic", "");
                        preferencesEdit.putString("main_down_game_webUrl", "");
                        preferencesEdit.remove(packname);
                        preferencesEdit.apply();
                        //记录日志
                        StatService.onEvent(context,"069","游戏下载成功",1);
                    }
                }
            }
        }
    }
}
