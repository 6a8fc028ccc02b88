/*
 * A download button that shows, for one game, whether it can be downloaded, is waiting, is
 * downloading with a percentage, is paused, is ready to install or is installed, and acts on a
 * tap. setTag with an IDownload binds the view. It detaches from the previous game's task, then
 * works out the state from the installed package, a finished APK on disk, or the shared task in
 * DownloadManager, creating that task with a callback when none exists. The task's callback fans
 * progress and results out to every listener on the task. As a DownloadListener, this view filters
 * those calls by its game's tag and redraws through showState. A tap launches, installs or toggles
 * the download, and onDetachedFromWindow takes the view off the task's listeners.
 */
package com.app.micaihu.custom.components.downandupload;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.downloader.DownloadResult;
import com.app.downloader.Downloader;
import com.app.micaihu.custom.components.downandupload.DownloadCallback;
import com.app.downloader.callback.DownloadListener;
import com.app.downloader.data.DownloadRecords;
import com.app.downloader.task.DownloadTask;
import com.app.downloader.util.ApkInstaller;
import com.app.downloader.util.FileNameUtil;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.utils.util.ToastUtil;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;

/**
 * 下载进度的view
 */
public class LoadingView extends FrameLayout implements View.OnClickListener, DownloadListener {
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 文字提示
     */
    private TextView promptView;
    /**
     * 背景容器
     */
    private FrameLayout backgroundLayout;
    /**
     * 待加载时的背景资源
     */
    private int loadingBackgroundRes;
    /**
     * 加载完成时的背景资源
     */
    private int doneBackgroundRes;

    /**
     * 下载进度条样式资源
     */
    private int progressDrawableRes;
    /**
     * 文字提示的文字尺寸
     */
    private int promptTextSize;
    /**
     * 默认提示的文字颜色
     */
    private int defaultTextColor;
    /**
     * 进度提示的文字颜色
     */
    private int progressTextColor;
    /**
     * 完成提示的文字颜色
     */
    private int doneTextColor;

    /**
     * 已安装时显示的文字
     */
    private String openText = "开启";
    /**
     * 下载按钮显示的文字
     */
    private String downloadText = "下载";
    /**
     * 安装按钮显示的文字
     */
    private String installText = "安装";
    /**
     * 暂停时显示的文字
     */
    private String resumeText = "继续";
    /**
     * 等待时显示的文字
     */
    private String waitingText = "等待中...";

    /**
     * 初始化
     */
    private int stateIdle = 1;

    /**
     * 准备中
     */
    private int statePreparing = 2;
    /**
     * 下载中
     */
    private int stateDownloading = 3;
    /**
     * 暂停
     */
    private int statePaused = 4;

    /**
     * 开启
     */
    private int stateOpen = 6;

    /**
     * 安装
     */
    private int stateInstall = 7;

    /**
     * The game this view shows. It is set only through setTag and is null when the tag is not an
     * IDownload. Listener callbacks compare their key with its tag, so a recycled view ignores
     * events for the game it showed before.
     */
    IDownload download;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per view.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflates the layout into this view itself, so the three children are found on this.
        inflate(context, R.layout.view_loading, this);

        backgroundLayout = (FrameLayout) findViewById(R.id.bg);
        promptView = (TextView) findViewById(R.id.prompt);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Reads custom attributes by index: 0 to 2 are resource ids for the backgrounds and the
        // progress drawable, 3 is the text size in pixels (default 32), and 4 to 6 are colours. A
        // value of 0 means unset, and showState then leaves that property alone.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.Q);
            if (a != null) {
                loadingBackgroundRes = a.getResourceId(
                        0, 0);
                doneBackgroundRes = a.getResourceId(
                        1, 0);
                progressDrawableRes = a.getResourceId(
                        2, 0);
                promptTextSize = a.getDimensionPixelSize(
                        3, 32);
                defaultTextColor = a.getColor(4,
                        0);
                progressTextColor = a.getColor(
                        5, 0);
                doneTextColor = a
                        .getColor(6, 0);

                a.recycle();
            }

        }

        // Without attrs the size stays 0 and the layout's own text size is kept; with attrs but no
        // size given, the default 32 px is applied.
        if (promptTextSize > 0) {
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, promptTextSize);
        }

        if (progressDrawableRes != 0) {
            progressBar.setProgressDrawable(AppApplication.getInstance()
                    .getResources().getDrawable(progressDrawableRes));
        }

    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag != null && (tag instanceof IDownload)) {
            // Binding a different game first unregisters this view from the old game's task.
            // Otherwise that task would keep calling a view that now shows another game.
            if (download != null && download != (IDownload) tag) {
                DownloadTask task = DownloadManager.getInstance()
                        .getTask(download.getITag());
                if (task != null) {
                    task.removeListener(this);
                }
            }
            download = (IDownload) tag;
            setOnClickListener(this);
        } else {
            download = null;
            setOnClickListener(null);
        }

        // Starts from the idle look, then overrides it with the first match: installed app,
        // finished APK on disk, then the task's status.
        showState(stateIdle, 0);
        if (download != null) {
            if (ApkInstaller.isInstalled(getContext(), download.getIPackageName())) {
                showState(stateOpen, 0);
            } else {
                // A finished APK named after getIPath means install is next. The view also listens
                // under the package name, so notifyInstallSuccess can switch it to open.
                File apkFile = new File(DownloadManager.downloadDir,
                        download.getIPath() + ".apk");
                if (apkFile.exists() && apkFile.isFile()) {
                    showState(stateInstall, 100);
                    DownloadManager.getInstance().addListener(
                            download.getIPackageName(), LoadingView.this);
                } else {
                    // Only the first view bound to a tag creates the task. Later views reuse it
                    // from DownloadManager and just add themselves as listeners.
                    if (DownloadManager.getInstance()
                            .getTask(download.getITag()) == null) {
                        // the game this task downloads: the view may show another game when it ends
                        final String gameId = download.getIGameId();
                        DownloadTask task = new DownloadTask(download.getIUrl(), download.getIPath(), new DownloadCallback() {
                            @Override
                            public void onLoading(int num, long loaded, long total, boolean pause,
                                                                       String key) {
                                // Looks the task up by the key passed in and forwards the
                                // percentage to every listener on it, whatever game each view
                                // shows now.
                                DownloadTask task = DownloadManager.getInstance()
                                        .getTask(key);

                                if (task != null
                                        && task.getListeners() != null
                                        && task.getListeners().size() > 0) {
                                    Iterator<DownloadListener> iterator = task
                                            .getListeners().iterator();
                                    while (iterator.hasNext()) {
                                        DownloadListener listener = iterator
                                                .next();

                                        if (listener != null) {
                                            listener.onProgress(key,
                                                    num);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onResult(String key,
                                                     DownloadResult downloadResult) {
                                Log.e("DownloadLog",downloadResult.getStatusText()+"\n"+downloadResult.getInfo()+"\n"+downloadResult.getCode());
                                // The task is found by the key of the result's URL. If it is gone
                                // or has no listeners, no toast and no callback happen at all.
                                DownloadTask task = DownloadManager
                                        .getInstance()
                                        .getTask(
                                                Downloader
                                                        .keyOf(downloadResult
                                                                .getUrl()));
                                if (task != null
                                        && task.getListeners() != null
                                        && task.getListeners().size() > 0) {
                                    // One toast per result, shown before the loop so it is not
                                    // repeated for each listener. On a cancel, resetDownload runs
                                    // on the view that created the task; it uses only the result
                                    // and the task.
                                    if (downloadResult.isSuccess()) {
                                        ToastUtil.show("下载完成");
                                        // Reports with the game id captured when the task was
                                        // made, not the id of the view's current download.
                                        DownloadManager.getInstance().reportDownload(gameId,"2");
                                    } else {
                                        if (downloadResult.getCode() == DownloadResult.CODE_PAUSE) {
                                            ToastUtil.show("暂停下载");
                                        } else if (downloadResult.getCode() == DownloadResult.CODE_CANCEL) {
                                            ToastUtil.show("取消下载");
                                            resetDownload(downloadResult, task);
                                        } else {
                                            ToastUtil.show(downloadResult.getInfo());
                                        }
                                    }
                                    // Each listener gets onComplete on success and onCancel on
                                    // cancel. Any other code gives onPause with the task's stored
                                    // progress and sets the status to PAUSE, so the next
                                    // toggleDownload resubmits the task.
                                    for (int i = 0; i < task
                                            .getListeners().size(); i++) {
                                        DownloadListener listener = task
                                                .getListeners().get(i);
                                        if (listener != null) {
                                            if (downloadResult.isSuccess()) {
                                                listener.onComplete(
                                                        Downloader.keyOf(downloadResult.getUrl()),
                                                        downloadResult);
                                            } else if (downloadResult.getCode() == DownloadResult.CODE_CANCEL) {
                                                listener.onCancel(
                                                        Downloader.keyOf(downloadResult.getUrl()));
                                            } else {
                                                // A busy result leaves the listeners and the task
                                                // status untouched.
                                                if (downloadResult.getCode() != DownloadResult.CODE_BUSY
                                                        && downloadResult
                                                        .getCode() != DownloadResult.CODE_CANCEL) {
                                                    listener.onPause(
                                                            Downloader.keyOf(downloadResult.getUrl()),
                                                            task.getProgress());
                                                    task.setStatus("PAUSE");
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        });
                        task.setSaveDir(DownloadManager.downloadDir);
                        // The temp name is derived from the tag. If deriving it fails or it comes
                        // back empty, the task starts with no temp file.
                        String tagTmpName = "";
                        try {
                            tagTmpName = FileNameUtil.getTempName(
                                    download.getITag(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(tagTmpName)) {
                            File file = new File(
                                    DownloadManager.downloadDir,
                                    tagTmpName);
                            // Only an existing regular file from an earlier session is adopted.
                            // The view can then show paused progress instead of idle.
                            if (file.exists()
                                    && file.isFile()) {
                                task.setTempName(tagTmpName);
                            }

                        }
                        DownloadManager.getInstance().putTask(download.getITag(), task);
                    }
                    // Fetches the registered task again, so this covers both a task made just
                    // above and one that another view made earlier.
                    DownloadTask task = DownloadManager.getInstance()
                            .getTask(download.getITag());
                    if (task != null) {
                        // Being on the task's listener list is what lets the callback above reach
                        // this view; setTag and onDetachedFromWindow remove it again.
                        task.addListener(this);
                        if ("INIT".equals(task.getStatus())) {
                            String savePath = task.getSaveDir();
                            String apkName = task.getName();
                            File tmpApk = new File(savePath, apkName);
                            // A file named exactly after the task in its save directory counts as
                            // a finished download.
                            if (tmpApk.exists() && tmpApk.isFile()) {
                                showState(stateInstall, 0);
                            } else {
                                String tmpName = task
                                        .getTempName();
                                if (TextUtils.isEmpty(tmpName)) {
                                    showState(stateIdle, 0);
                                } else {
                                    // The total size saved for this temp name and the bytes on
                                    // disk give the paused percentage. For example, 30 MB of 120
                                    // MB gives 30 * 100 / 120 = 25. If either size is 0, the idle
                                    // look set above stays.
                                    long taskSize = ApkInstaller.getTotalSize(tmpName, 0L);
                                    long downloadSize = 0;
                                    File tmpFile = new File(
                                            savePath,
                                            tmpName);
                                    if (tmpFile.exists()
                                            && tmpFile.isFile()) {
                                        downloadSize = tmpFile
                                                .length();
                                    }
                                    if (taskSize > 0
                                            && downloadSize > 0) {
                                        showState(statePaused,
                                                (int) (downloadSize * 100 / taskSize));

                                        // Stores the percentage on the task too, because onPause
                                        // and the PAUSE branch below read getProgress.
                                        task.setProgress((int) (downloadSize * 100 / taskSize));
                                    }
                                }

                            }
                        } else if ("PREPAREING"
                                .equals(task.getStatus())) {
                            // Other statuses map straight to a look that uses the task's stored
                            // progress; COMPLETED shows install at 100.
                            showState(statePreparing, task.getProgress());
                        } else if ("DOWNLOADING"
                                .equals(task.getStatus())) {
                            showState(stateDownloading, task.getProgress());
                        } else if ("PAUSE".equals(task.getStatus())) {
                            showState(statePaused, task.getProgress());
                        } else if ("COMPLETED".equals(task.getStatus())) {
                            showState(stateInstall, 100);
                        }
                    }
                }

            }

        }

    }

    /**
     * Undoes a cancelled download. It removes the request from the downloader, forgets the saved
     * total size and records for the temp name, and puts the task back to INIT with no temp name.
     * A later tap therefore counts as a first download again.
     */
    private void resetDownload(
            DownloadResult downloadResult, DownloadTask task) {
        Downloader.getInstance().remove(
                Downloader.keyOf(downloadResult.getUrl()));
        // With no temp name, only the removal from the downloader above takes place.
        if (!TextUtils.isEmpty(task.getTempName())) {
            String tmpName = task.getTempName();
            ApkInstaller.removeTotalSize(tmpName);
            DownloadRecords.remove(tmpName);
            task.setTempName("");
            task.setStatus("INIT");

            // Paths are built by appending names to the save directory, which works because
            // downloadDir ends with a separator. Errors while deleting are only printed.
            try {
                String tmpTag = FileNameUtil.getTempName(
                        Downloader.keyOf(downloadResult.getUrl()), true);
                File tmpFile = new File(task.getSaveDir()
                        + tmpTag);
                if (tmpFile.exists()
                        && tmpFile.isFile()) {
                    tmpFile.delete();
                }
                File tmpApk = new File(task.getSaveDir()
                        + task.getName() + ".apk");
                if (tmpApk.exists()
                        && tmpApk.isFile()) {
                    tmpApk.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters so that a task outliving this view stops calling it; the task itself stays in
     * DownloadManager.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (download != null) {
            DownloadTask task = DownloadManager.getInstance()
                    .getTask(download.getITag());
            if (task != null) {
                task.removeListener(this);
            }
        }

    }

    /**
     * Sets the text, progress, bar visibility, background and text colour for one state code.
     * Attributes left at 0 are skipped, so the layout's own values remain.
     */
    private void showState(int state, int progress) {
        if (state == stateIdle) {
            promptView.setText(downloadText);
            progressBar.setProgress(0);
            // Idle hides the bar with INVISIBLE, so the bar keeps its space in the layout.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (loadingBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(loadingBackgroundRes);
            }
            if (defaultTextColor != 0) {
                promptView.setTextColor(defaultTextColor);
            }
        } else if (state == statePreparing) {
            promptView.setText(waitingText);
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Progress states clear the background resource whatever the attributes say.
            backgroundLayout.setBackgroundResource(0);
            if (progressTextColor != 0) {
                promptView.setTextColor(progressTextColor);
            }

        } else if (state == stateDownloading) {
            // The text is the bare percentage; progress 42 shows "42%".
            promptView.setText(progress + "%");
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            backgroundLayout.setBackgroundResource(0);
            if (progressTextColor != 0) {
                // Sets the colour only when it differs, since this branch runs on every progress
                // tick.
                if (promptView.getCurrentTextColor() != progressTextColor) {
                    promptView.setTextColor(progressTextColor);
                }
            }
        } else if (state == statePaused) {
            promptView.setText(resumeText);
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            backgroundLayout.setBackgroundResource(0);
            if (progressTextColor != 0) {
                if (promptView.getCurrentTextColor() != progressTextColor) {
                    promptView.setTextColor(progressTextColor);
                }
            }
        } else if (state == stateOpen) {
            // Open and install share the done background and colour and differ only in their text.
            promptView.setText(openText);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (doneBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(doneBackgroundRes);
            }
            if (doneTextColor != 0) {
                promptView.setTextColor(doneTextColor);
            }
        } else if (state == stateInstall) {
            promptView.setText(installText);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (doneBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(doneBackgroundRes);
            }
            if (doneTextColor != 0) {
                promptView.setTextColor(doneTextColor);
            }
        } else {
            // Unknown state codes reset the text and progress but leave the bar's visibility as it
            // was.
            promptView.setText(downloadText);
            progressBar.setProgress(0);
            if (loadingBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(loadingBackgroundRes);
            }
            if (defaultTextColor != 0) {
                promptView.setTextColor(defaultTextColor);
            }

        }
    }

    @Override
    public String getKey() {
        // Returns an empty key when unbound, so it matches no real tag.
        return download != null ? download.getITag()
                : "";
    }

    @Override
    public void onCancel(String key) {
        // Every callback checks the key against this view's tag, because one task notifies all its
        // listeners and a recycled view may now show another game.
        if (download != null && TextUtils.equals(key, download.getITag())) {
            showState(stateIdle, 0);
        }
    }

    @Override
    public void onPrepare(String key) {
        if (download != null && TextUtils.equals(key, download.getITag())) {
            // Reads progress through the manager; if the task has already been removed, the view
            // is left as it is.
            if (DownloadManager.getInstance().getTask(
                    download.getITag()) != null) {
                showState(
                        statePreparing,
                        DownloadManager.getInstance()
                                .getTask(download.getITag())
                                .getProgress());
            }
        }
    }

    @Override
    public void onProgress(String key, int num) {
        if (download != null && TextUtils.equals(key, download.getITag())) {
            showState(stateDownloading, num);
        }
    }

    @Override
    public void onPause(String key, int num) {
        if (download != null && TextUtils.equals(key, download.getITag())) {
            showState(statePaused, num);
        }
    }

    @Override
    public void onComplete(String key, DownloadResult downloadResult) {
        if (download != null && TextUtils.equals(key, download.getITag())) {
            // Drops the task from the manager, shows install and registers for the install notice
            // under the package name.
            DownloadManager.getInstance().removeTask(key);
            showState(stateInstall, 0);

            DownloadManager.getInstance().addListener(
                    download.getIPackageName(), LoadingView.this);
            DownloadTask task = DownloadManager.getInstance().getTask(key);
            if (task != null && !TextUtils.isEmpty(task.getTempName())) {
                ApkInstaller.removeTotalSize(task.getTempName());
            }
            // The result's info is used as the path of the downloaded file to install.
            ApkInstaller.install(AppApplication.getInstance(), new File(downloadResult.getInfo()));
        }
    }

    @Override
    public void onInstalled(String key) {
        // Matches on the package name, not the tag, because notifyInstallSuccess passes a package
        // name.
        if (download != null && TextUtils.equals(key, download.getIPackageName())) {
            showState(stateOpen, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The click listener is set only while download is non-null, so download is never null
        // inside this handler.
        final String uc = "065";
        final boolean isInstalled=ApkInstaller.isInstalled(getContext(),
                download.getIPackageName());
        String logDesc="";
        // An optional label stored under tag_four is put in front of the statistics descriptions.
        Object tagLog=getTag(R.id.tag_four);
        if(tagLog!=null){
            logDesc=tagLog.toString();
        }

        // Chooses one action: launch when installed, install when the APK is on disk, otherwise
        // start or pause the download.
        if (isInstalled

                ) {
            ApkInstaller.launch(getContext(),
                    download.getIPackageName());

            //上报
            DownloadManager.getInstance().reportDownload(LoadingView.this.download.getIGameId(),"3");

            StatService.onEvent(AppApplication.getInstance(),uc, logDesc+"点击启动游戏",1);
        } else {
            File apkFile = new File(DownloadManager.downloadDir, download.getIPath() + ".apk");
            if (apkFile.exists() && apkFile.isFile()) {
                ApkInstaller.install(getContext(), apkFile);

                StatService.onEvent(AppApplication.getInstance(),uc,logDesc+"点击安装游戏",1);
            } else {
                if (TextUtils.isEmpty(download
                        .getIUrl())) {
                    ToastUtil.show("下载地址为空");
                    return;
                } else {
                    DownloadTask task = DownloadManager
                            .getInstance().getTask(
                                    download.getITag());
                    if (task != null) {
                        task.addListener(this);
                        // An empty temp name means nothing has been downloaded yet, so the tap
                        // counts as a first download. It reports type 1, increments the counter
                        // and posts a Bundle on the EventBus; resumed downloads skip all of this.
                        if (TextUtils.isEmpty(task.getTempName())) {
                            //发一个请求,上报  初次下载
                            DownloadManager.getInstance().reportDownload(LoadingView.this.download.getIGameId(),"1");
                            StatService.onEvent(AppApplication.getInstance(),uc,logDesc+"点击下载游戏",1);
                            //下载次数自增
                            DownloadManager.downloadCount++;
                            Bundle b=new Bundle();
                            b.putInt("down",333);
                            EventBus.getDefault().post(b);
                        }
                        // Whether this starts, resumes or pauses depends on the task's current
                        // status.
                        DownloadManager.getInstance().toggleDownload(
                                download.getIUrl(),
                                download.getIPath());
                    } else {
                        // With no task registered for the tag, nothing is started.
                        ToastUtil.show("下载信息获取失败");
                    }
                }
            }
        }
        // Runs after a launch, an install or a toggle alike; only an empty URL returns before
        // reaching it.
        GameDownloadActivity.saveDownloadRecord(download.getIGameId(), download.getITitle(), download.getIUrl(), download.getIGameSummary(),
                download.getIAppIcon(), download.getIPackageName(), download.getIPath(), download.getISize());
    }

}
