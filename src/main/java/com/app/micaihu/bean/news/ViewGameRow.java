/*
 * Base of game list rows that carry a download button. initView finds the button and listens to
 * it, and loadData copies the jump URL, app name, install flag, package name and serial id out of
 * the entity. A click launches the installed app by its package name, or else downloads the jump
 * URL, and then reports an ad log if there is a serial id. Subclasses call super.initView and
 * super.loadData first, so these fields are set before any click.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.service.DownLoadService;
import com.app.utils.util.DeviceUtil;

/**
 * FILE : ViewGameRow
 * des : 游戏列表项共有的下载/打开按钮：已安装则打开，否则下载，并上报广告日志
 */
public abstract class ViewGameRow extends ViewNewsParent implements View.OnClickListener {

    public TextView downloadView;
    private String downloadUrl;
    private String downloadName;
    private boolean isinstall;
    private String packageName;
    private String serialId;

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        downloadView = (TextView) convertView.findViewById(R.id.ad_download);
        // Layouts without the button leave it null, and the row then ignores clicks.
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
        // Stores this holder in the row view's tag, so code that holds the view can get the holder
        // back.
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadDataNoMark(entity);
        downloadUrl = entity.getJumpUrl();
        downloadName = entity.getAppName();
        isinstall = entity.isinstall();
        packageName = entity.getPackageName();
        serialId = entity.getSerialId();
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.ad_download) {
            if (isinstall) {
                DeviceUtil.launchApp(v.getContext(), packageName);
            } else {
                DownLoadService.startDownload(mConvertView.getContext(), downloadUrl, downloadName);
            }
            if (!TextUtils.isEmpty(serialId)) {
                AdUtils.reportAdLog(serialId, "", "");
            }
        }
    }
}
