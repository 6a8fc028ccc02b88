package com.app.micaihu.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.service.DownLoadService;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;
import com.app.utils.util.DeviceUtil;

/**
 * FILE : ViewGameVideoOne
 * des : 游戏视频列表项：视频播放及下载/打开按钮
 */
public class ViewGameVideoOne extends ViewNewsParent implements View.OnClickListener {

    public JCVideoPlayerGame jcVideoPlayerStandard;
    public TextView downloadView;
    private String downloadUrl;
    private String downloadName;
    private boolean isinstall;
    private String packageName;
    private String serialId;

    public ViewGameVideoOne(View convertView) {
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        jcVideoPlayerStandard = (JCVideoPlayerGame) convertView.findViewById(R.id.item_videoplayer);
        jcVideoPlayerStandard.setListMode(true);
        downloadView = (TextView) convertView.findViewById(R.id.ad_download);
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadDataNoMark(entity);
        String thumb = entity.getArticleThumb() != null && entity.getArticleThumb().length > 0 ? entity.getArticleThumb()[0] : "";
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(),
                1, new Object[]{entity.getArticleTitle(), thumb, entity.getPlayTime()});
        jcVideoPlayerStandard.setEntity(entity, entity.getUrlStatus());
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
