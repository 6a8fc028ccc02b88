package com.app.micaihu.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.service.DownLoadService;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.image.ImageLoader;

/**
 * FILE : ViewGameVideoThree
 * des : 游戏列表项：大图及下载/打开按钮
 */
public class ViewGameVideoThree extends ViewNewsParent implements View.OnClickListener {

    public CustomImageView image;
    public TextView downloadView;
    private String downloadUrl;
    private String downloadName;
    private boolean isinstall;
    private String packageName;
    private String serialId;

    public ViewGameVideoThree(View convertView) {
        initView(convertView);
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        image = (CustomImageView) convertView.findViewById(R.id.item_large_image);
        downloadView = (TextView) convertView.findViewById(R.id.ad_download);
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadDataNoMark(entity);
        if (entity.getArticleThumb() != null && entity.getArticleThumb().length > 0) {
            ImageLoader.getInstance().displayImage(image, entity.getArticleThumb()[0]);
        }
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
