/*
 * Binds a game-video list row: initView finds the player, the uploader's avatar and name, and a
 * download button, and loadData fills them from a NewsEntity. loadData also copies the entity's
 * jump URL, author name, install flag, package name and serial id into fields. onClick has no
 * entity of its own and reads only those fields, so a click before any loadData finds them unset.
 * A click on the download button either launches the installed app by package name, or starts a
 * download and records a statistics event. In both cases it then reports an ad log when a serial
 * id is present.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdUtils;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.service.DownLoadService;
import com.app.micaihu.videoplayer.JCVideoPlayerGame;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

/**
 * FILE : ViewGameVideoTwo
 * des : 游戏视频列表项：视频播放、投稿人信息及下载/打开按钮
 */
public class ViewGameVideoTwo extends ViewNewsParent implements View.OnClickListener{
    /**
     * 视频控件
     */
    public JCVideoPlayerGame jcVideoPlayerStandard;
    public CustomImageView userHead;
    public TextView userName;
    public TextView downloadView;
    private String downloadUrl;
    private boolean isinstall;
    private String packageName;
    private String serialId;
    private String downloadName;





    public ViewGameVideoTwo(View convertView) {
        initView(convertView);
    }

    @Override
	public void initView(View convertView) {
        super.initView(convertView);
        jcVideoPlayerStandard= (JCVideoPlayerGame) convertView.findViewById(R.id.item_videoplayer);

        jcVideoPlayerStandard.setListMode(true);
        //视频投稿人头像
        userHead = (CustomImageView) convertView.findViewById(R.id.video_usericon);
        //视频投稿人昵称
        userName= (TextView) convertView.findViewById(R.id.video_username);
        downloadView=(TextView) convertView.findViewById(R.id.ad_download);


        // The corner mark gets a fixed drawable once, here. loadData calls loadDataNoMark, so the
        // parent's per-entity mark handling never replaces this image.
        ImageLoader.getInstance().displayResource(mark,
                R.drawable.infor_list_home_game, false);

        downloadView.setOnClickListener(this);
        convertView.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadDataNoMark(entity);
        // Only the first thumbnail is used, as the player's cover, together with the title and
        // play time. An empty thumbnail array throws ArrayIndexOutOfBoundsException here.
        jcVideoPlayerStandard.setUp(entity.getVideoCurl(),
                1, new Object[]{entity.getArticleTitle(),entity.getArticleThumb()[0],entity.getPlayTime()});
        jcVideoPlayerStandard.setEntity(entity,entity.getUrlStatus());
        ImageLoader.getInstance().displayAvatar(userHead,entity.getAuthorHeadPic());
        userName.setText(entity.getAuthorName());
        userHead.setTag(entity.getAuthorId());
        userName.setTag(entity.getAuthorId());
        downloadUrl=entity.getJumpUrl();
        downloadName=entity.getAuthorName();
        isinstall=entity.isinstall();
        packageName=entity.getPackageName();
        serialId = entity.getSerialId();
        if(isinstall){
            downloadView.setText("");
        }else{
            downloadView.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the download button registers this listener, and the id check keeps any other view
        // from triggering a launch or a download.
        if(v!=null&& v.getId()==R.id.ad_download) {

            String eventID = "";
            if (isinstall) {
                eventID = "";
                DeviceUtil.launchApp(v.getContext(), packageName);
            } else {
                eventID = "";
                DownLoadService.startDownload(mConvertView.getContext(), downloadUrl, downloadName);
                StatService.onEvent(mConvertView.getContext(), eventID, "", 1);
            }
            // The ad log is sent after either branch, but only for entities that carry a serial
            // id.
            if (!TextUtils.isEmpty(serialId)) {
                AdUtils.reportAdLog(serialId, eventID, "");
            }

        }
    }
}
