/*
 * Keeps one process-wide registry of download tasks, keyed by the downloader's key, and of install
 * listeners, keyed by package name, plus helpers that act on them. Views register a task with
 * putTask. toggleDownload then finds that task by the key derived from a URL and either resubmits
 * it or marks it paused, depending on its status string. Listeners stored under a package name are
 * called once by notifyInstallSuccess and then dropped. showDeleteConfirm remembers an item so a
 * later cancelDownload can mark its task cancelled. reportDownload sends a signed log request for
 * a first download, a completion or a launch.
 */
package com.app.micaihu.custom.components.downandupload;

import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.downloader.DownloadResult;
import com.app.downloader.Downloader;
import com.app.downloader.callback.DownloadListener;
import com.app.downloader.task.DownloadTask;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.LogUtil;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 下载管理的单例
 */
public class DownloadManager {
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static DownloadManager instance;
    /**
     * Public counter that callers increment when a fresh download starts; this class never resets
     * it.
     */
    public static int downloadCount=0;//下载次数
    /**
     * Tasks keyed by tag. putTask never overwrites an entry, so the first task registered for a
     * key stays until removeTask.
     */
    private SimpleArrayMap<String, DownloadTask> downloadTasks = new SimpleArrayMap<>();
    /**
     * Listeners waiting for an install, keyed by package name; addListener keeps each listener in
     * a list at most once.
     */
    private SimpleArrayMap<String, ArrayList<DownloadListener>> downloadListeners = new SimpleArrayMap<>();

    /**
     * Values for the type argument of reportDownload.
     */
    public static final String LOG_TYPE_FIRST_DOWNLOAD ="1";
    public static final String LOG_TYPE_COMPLETE ="2";
    public static final String LOG_TYPE_START ="3";
    /**
     * Directory for finished and partial APKs. It ends in a separator, so callers can append file
     * names by plain string concatenation.
     */
    public final static String downloadDir = StoragePaths.apkDir + File.separator;
    public final static String filePrefix = "gamebox_";

    /**
     * Set by showDeleteConfirm and read by cancelDownload, so cancelDownload always acts on the
     * item that was shown last.
     */
    IDownload currentDownload;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {

    }

    /**
     * 开始或暂停下载
     *
     * @param url  下载链接
     * @param path 保存的文件路径
     */
    public void toggleDownload(String url, String path) {
        // This key must match the key the task was stored under with putTask. A URL with no
        // registered task makes the whole call a no-op.
        String downloadKey = Downloader
                .keyOf(url);
        if (downloadTasks.containsKey(downloadKey)
                && downloadTasks.get(downloadKey) != null) {
            DownloadTask task = downloadTasks
                    .get(downloadKey);

            // PAUSE and INIT both resubmit the stored task to the downloader, tagged with its key.
            // DOWNLOADING only has its status set to PAUSE here. Any other status, such as
            // COMPLETED, does nothing.
            if (TextUtils.equals(task.getStatus(),
                    "PAUSE")) {
                DownloadResult downloadResult = DownloadResult
                        .builder()
                        .task(task)
                        .build();

                Downloader.newRequest().setLevel(15)
                        .setTag(downloadKey).submit(downloadResult);
            } else if (TextUtils.equals(task.getStatus(),
                    "DOWNLOADING")) {
                task.setStatus("PAUSE");
            } else if (TextUtils.equals(task.getStatus(),
                    "INIT")) {
                DownloadResult downloadResult = DownloadResult
                        .builder()
                        .task(task)
                        .build();

                Downloader.newRequest().setLevel(15)
                        .setTag(downloadKey).submit(downloadResult);
            }

        }
    }

    /**
     * 获取下载任务
     *
     * @return
     */
    public DownloadTask getTask(String key) {
        if (downloadTasks.containsKey(key) && downloadTasks.get(key) != null) {
            return downloadTasks.get(key);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the key is already present, so a task that other views already listen on
     * survives a second registration.
     */
    public void putTask(String key, DownloadTask task) {
        if (!downloadTasks.containsKey(key)) {
            downloadTasks.put(key, task);
        }
    }

    public void removeTask(String key) {
        if (downloadTasks.containsKey(key)
                && downloadTasks.get(key) != null) {
            downloadTasks.remove(key);
        }
    }

    /**
     * Appends to the list for the key and skips a listener that is already in it, so binding the
     * same view twice does not lead to two onInstalled calls.
     */
    public void addListener(String key, DownloadListener listener) {
        if (downloadListeners.containsKey(key)) {
            ArrayList<DownloadListener> tmpListeners = downloadListeners
                    .get(key);
            if (tmpListeners == null) {
                tmpListeners = new ArrayList<DownloadListener>();
            }
            if (!tmpListeners.contains(listener)) {
                tmpListeners.add(listener);
            }
        } else {
            ArrayList<DownloadListener> tmpListeners = new ArrayList<DownloadListener>();
            tmpListeners.add(listener);
            downloadListeners.put(key, tmpListeners);
        }

    }

    public void removeListener(String key) {
        if (downloadListeners.containsKey(key)
                && downloadListeners.get(key) != null) {
            downloadListeners.remove(key);
        }
    }

    /**
     * 安装成功后
     *
     * @param packageName
     */
    public void notifyInstallSuccess(String packageName) {
        // Only package names that have listeners trigger the statistics event and the callbacks.
        // Each listener gets onInstalled once, then the whole list is removed, so a later install
        // of the same package reaches nobody until a listener is added again.
        if (downloadListeners.containsKey(packageName)) {
            String uc="065";
            String regFreeLoginDesc="安装游戏成功";

            StatService.onEvent(AppApplication.getInstance(),uc, regFreeLoginDesc,1);

            Iterator<DownloadListener> iterator = downloadListeners
                    .get(packageName).iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next();
                listener.onInstalled(packageName);
            }

            removeListener(packageName);
        }
    }


    /**
     * Builds the title, message and button texts as a map for DialogManager and shows the dialog
     * on the top activity. Any exception is swallowed, so no dialog may appear even though
     * currentDownload has already been set.
     */
    public void showDeleteConfirm(IDownload iDownload, DialogManager.ConfirmCallback callback) {
        currentDownload = iDownload;
        try {

            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("title",
                    AppApplication.getInstance().getString(
                            R.string.common_prompt));
            maps.put("desc", "确定要删除该游戏吗");
            maps.put("btnPosi", AppApplication.getInstance()
                    .getString(R.string.common_confirm));
            maps.put("btnNega", AppApplication.getInstance()
                    .getString(R.string.common_cancel));
            DialogManager.getInstance().setCallback(callback);

            DialogManager.getInstance().show(
                    ActivityStackManager.getInstance().topActivity(),
                    maps);
        } catch (Exception e) {

        }

    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Only changes the task's status; the task stays registered under its tag.
        if (currentDownload != null && downloadTasks != null && downloadTasks.get(currentDownload.getITag()) != null) {
            downloadTasks.get(currentDownload.getITag()).setStatus("CANCLE");

        }

    }

    /**
     * 记录游戏下载情况
     * type 类型 1 初次下载   2下载完成   3点击启动
     */
    public void reportDownload(String gameId, final String type) {
        // An empty or null game id sends nothing.
        if (!TextUtils.isEmpty(gameId)) {
            EncodedParamMap newParams = new EncodedParamMap();
            newParams.putEncoded("articleId", gameId);
            newParams.putEncoded("type", type);
            // Sends the user's uid when hasTask returns true and an empty uid otherwise.
            if(UserInfoManager.getInstance().hasTask()){
                newParams.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            }else{
                newParams.putEncoded("uid", "");
            }
            // Signing runs only after every parameter has been added above.
            RequestSigner.sign(newParams);
            RequestSigner.request("http://api.app.example/sys/downLog", new com.google.gson.reflect.TypeToken<DataBean>() {
            }.getType(), "", newParams, new ResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Any type other than 1 or 2 is logged as a launch.
                    LogUtil.log("DownloadLog", "开始请求   " + (type.equals("1") ? "初次下载" : type.equals("2") ? "下载完成" : "启动"));
                }

                @Override
                public void onSuccess(Object result) {
                    DataBean apkIcons = (DataBean) result;
                    LogUtil.log("DownloadLog", "请求成功   " + (type.equals("1") ? "初次下载" : type.equals("2") ? "下载完成" : "启动"));

                }

                // Failures are ignored and the report is not retried.
                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }


}
