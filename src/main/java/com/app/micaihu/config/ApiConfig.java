/*
 * Central table of server endpoints, plus the device identity string sent with requests. Most
 * endpoints are complete literal URLs on the API host. The user and task-center groups are instead
 * assembled from API_HOST or APP_HOST and shared path segments. A few web pages end in "?uid=", so
 * the caller appends a user id. getUserAgent builds a '#'-joined app and device descriptor once,
 * encodes it and caches it in a static field for every later request.
 */
package com.app.micaihu.config;

import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.utils.ChannelUtil;
import com.app.utils.util.NumberUtils;

/**
 * 接口配置文件
 *
 */
public class ApiConfig {
    /**
     * Cache for the encoded identity string; null until the first getUserAgent call, then reused
     * for the life of the process.
     */
    private static String userAgent;

    /**
     * Builds the value on first use and returns the cached copy afterwards, so version, device and
     * channel data are read only once per process. GsonPostRequest sends the result as the "ms"
     * header on every call.
     */
    public static String getUserAgent() {
    	// TextUtils.isEmpty covers both null and an empty string. If encoding ever yields an empty
    	// result, the whole string is rebuilt on the next call instead of being cached.
    	if (TextUtils.isEmpty(userAgent)) {
    		// Field order is fixed: a leading "1", then app version name, OS version, channel,
    		// device id, model and brand, all joined by '#'. Values are placed by position, so
    		// reordering or inserting a field changes what each slot carries. When no channel is
    		// found for the install, ChannelUtil is given "no_channel" as the fallback value.
    		userAgent = "1#" + com.app.utils.util.DeviceUtil.getVersionName()+"#"
    					  + com.app.utils.util.DeviceUtil.getOsVersion() +"#"
    					  + ChannelUtil.getChannel(AppApplication.getInstance(), "no_channel") + "#"
    					  + com.app.utils.util.DeviceUtil.getDeviceId() + "#"
    					  + com.app.utils.util.DeviceUtil.getDeviceModel() + "#"
    					  + com.app.utils.util.DeviceUtil.getDeviceBrand();
    		
    		// The raw descriptor is passed through NumberUtils.encode and then trimmed. Only the
    		// encoded form is stored; the plain descriptor is never kept.
    		userAgent = NumberUtils.encode(userAgent).trim();
    	}

    	// After the first non-empty build, every call returns the same cached instance.
    	return userAgent;
    }
    
    /** 视频列表*/
    public static final String VIDEO_LIST_URL = "http://api.gamenews.example/video/videoList";
    /** 话题推荐列表*/
    public static final String RECOMMEND_TOPIC_URL = "http://api.gamenews.example/topic/recommendTopic";
    /** 话题列表*/
    public static final String TOPIC_LIST_URL = "http://api.gamenews.example/topic/topicList";
    /** 我关注的话题*/
    public static final String MY_FOLLOW_TOPIC_URL = "http://api.gamenews.example/my/myFollowTopic";
    /** 搜索热词*/
    public static final String HOT_WORDS_URL = "http://api.gamenews.example/news/hotWords";
    /** 新闻搜索*/
    public static final String NEWS_SEARCH_URL = "http://api.gamenews.example/news/newsSearch";
    /** 编辑列表*/
    public static final String EDITOR_COMMEND_URL = "http://api.gamenews.example/news/editorCommend";
    /** 新版的编辑推荐接口 */
    public static final String NEW_EDITOR_CMD_URL = "http://api.gamenews.example/news/newEditorCmd";
    /** 分享接口*/
    public static final String SHARE_URL = "http://api.gamenews.example/my/share";
    /** 专题*/
    public static final String SPECIAL_LIST_URL = "http://api.gamenews.example/news/specialList";
    /** 删除评论*/
    public static final String DEL_COMMENT_URL = "http://api.gamenews.example/my/delComment";
    /** ---------------------话题接口-------------------*/
    /** 话题详情接口*/
    public static final String TOPIC_DETAIL_URL = "http://api.gamenews.example/topic/topicDetail";
    /** 评论详情接口*/
    public static final String CMT_DETAIL_URL = "http://api.gamenews.example/topic/cmtDetail";
    /** 新版的评论详情接口*/
    public static final String NEW_CMT_DETAIL_URL = "http://api.gamenews.example/topic/newCmtDetail";
    /** 一级评论详情接口*/
    public static final String FIRST_CMT_DETAIL_URL = "http://api.gamenews.example/topic/firstCmtDetail";
    /** 二级评论详情接口*/
    public static final String SECOND_CMT_DETAIL_URL = "http://api.gamenews.example/topic/secondCmtDetail";
    /** 评论列表*/
    public static final String CMT_LIST_URL = "http://api.gamenews.example/topic/cmtList";
    /** 对话详情*/
    public static final String TOPIC_SCMT_DETAIL_URL = "http://api.gamenews.example/topic/topicScmtDetail";
    /** 发评*/
    public static final String LEAVE_MSG_URL = "http://api.gamenews.example/topic/leaveMsg";
    /** 发表留言*/
    public static final String LEAVE_WORDS_URL = "http://api.gamenews.example/topic/leaveWords";
    /** 关注话题*/
    public static final String ATTENTION_TOPIC_URL = "http://api.gamenews.example/topic/attentionTopic";
    /** ---------------------用户接口-------------------*/
    /** 用戶模块 */
    public static final String USER_PATH 			= "/user";
    /** 验证码接口  */
    public static final String CAPTCHA_PATH 		= "/captcha";    
    /** 上传图片 */
    public static final String UPLOAD_FILE_URL 		= ApiConfig.API_HOST + USER_PATH + "/upFile";
    /** 获取默认头像列表*/
    public static final String DEFAULT_HEAD_LIST_URL = ApiConfig.API_HOST + USER_PATH + "/defaultHeadList";
    /** 更换头像*/
    public static final String CHANGE_HEAD_URL      = ApiConfig.API_HOST + USER_PATH + "/changeHead";
    /** ---------------------任务中心接口-------------------*/
   /** 任务中心 */
    public static final String TASK_CENTER_PATH = "/taskcenter";    
    /** 任务中心 */
    public static final String FIGHT_CENTER_URL = ApiConfig.API_HOST + TASK_CENTER_PATH + "/fightCenter";    
    /** 提交邀请码 */
    public static final String SUBMIT_INVITE_CODE_URL = ApiConfig.API_HOST + USER_PATH + "/submitInviteCode";
    /** 每日签到*/
    public static final String DAY_SIGN_URL         = ApiConfig.API_HOST + TASK_CENTER_PATH + "/daySign";
    /** 随机任务消息*/
    public static final String RAND_TASK_MSG_URL	= ApiConfig.API_HOST + TASK_CENTER_PATH + "/randTaskMsg";    
    /** 领取奖励*/
    public static final String GET_REWARD_URL 		= ApiConfig.API_HOST + TASK_CENTER_PATH + "/getReward";    
   /** 我的模块 */
    public static final String MY_PATH = "/my";
    /** 系统模块 */
    public static final String SYS_PATH = "/sys";
    /** 邀请好友 */
    public static final String INVITE_FRIENDS_URL = ApiConfig.API_HOST + MY_PATH + "/inviteFriends";    
    /** 微信邀请码*/
    public static final String WX_INVITE_CODE_URL 	= ApiConfig.API_HOST + TASK_CENTER_PATH + "/wxInviteCode";    
    /** 征兵*/
    public static final String LEVY_SOLDIER_URL 	= ApiConfig.API_HOST + TASK_CENTER_PATH + "/levySoldier";    
    /** WEB任务中心接口*/
    public static final String APP_TASK_PATH 				= "/app/task";
    /** 签到*/
    public static final String SIGN_URL 			= ApiConfig.APP_HOST + "/mc/sign?uid=";
    /** 关于*/
    public static final String ABOUT_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/about";
    /** 用户服务协议*/
    public static final String AGREEMENT_URL 		= ApiConfig.APP_HOST + APP_TASK_PATH + "/agreement";
    /** 常见问题*/
    public static final String PROBLEM_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/problem";
    /** 微信接口*/
    public static final String WECHAT_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/wechat";
    /** 评分*/
    public static final String GRADE_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/grade";
    /** 征兵*/
    public static final String LEVY_SOLDIER_MC_URL 	= ApiConfig.APP_HOST + "/mc/levySolider?uid=";
    
    /** 分享*/
    public static final String TASK_SHARE_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/share";
    /** 回复*/
    public static final String TASK_REPLY_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/reply";
    /** 签到*/
    public static final String TASK_SIGN_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/sign";
    /** 登陆*/
    public static final String TASK_LOGIN_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/login";
    /** 签到七天*/
    public static final String SEVEN_DAY_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/sevenday";
    /** 签到三十天*/
    public static final String THIRTY_DAY_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/thirtyday";
    /** 邀请十个人*/
    public static final String INVITE_TEN_URL 			= ApiConfig.APP_HOST + APP_TASK_PATH + "/inviteten";
    
    /** ---------------------我的接口-------------------*/
    /** 评论我的*/
    public static final String COMMENT_ON_ME_URL = "http://api.gamenews.example/my/CommentOnme";
    /** 我评论的*/
    public static final String MY_COMMENT_LIST_URL = "http://api.gamenews.example/my/myCommentList";
    /** 我的收藏*/
    public static final String COLLECTION_LIST_URL = "http://api.gamenews.example/my/collectionList";
    /** 个人主页*/
    public static final String PERSONAL_HOME_URL = "http://api.gamenews.example/my/personalHome";
    /** 话题动态*/
    public static final String TOPIC_DYNAMIC_URL = "http://api.gamenews.example/my/topicDynamic";
    /** 调整是否加入黑名单*/
    public static final String OPERATE_BLACK_URL = "http://api.gamenews.example/my/operateBlack";
    /** 黑名单列表*/
    public static final String BLACK_LIST_URL = "http://api.gamenews.example/my/blackList";
    /** 用户发布文章列表*/
    public static final String AUTHOR_ARC_LIST_URL = "http://api.gamenews.example/my/authorArcList";
    /** 举报*/
    public static final String INFORM_MSG_URL = "http://api.gamenews.example/my/informMsg";
    /** 消息数目*/
    public static final String MY_MSG_NUM_URL = "http://api.gamenews.example/my/myMsgNum";
    /** 消息页面*/
    public static final String MSG_PAGE_URL = "http://api.gamenews.example/my/msgPage";
    /** 我的关注*/
    public static final String MY_ATTENTION_URL = "http://api.gamenews.example/my/myAttention";
    /** 关注*/
    public static final String FOLLOW_URL = "http://api.gamenews.example/my/follow";
    /** 红点*/
    public static final String RED_HOT_URL = "http://api.gamenews.example/my/redHot";
    /** 登录*/
    public static final String LOGIN_URL = "http://api.gamenews.example/user/login";
    /** 注册*/
    public static final String REGISTER_URL = "http://api.gamenews.example/user/register";
    /** 更改密码*/
    public static final String CHANGE_PASSWORD_URL = "http://api.gamenews.example/user/changePassword";
    /** 更换手机号*/
    public static final String CHANGE_MOBILE_URL = "http://api.gamenews.example/user/changeMobile";
    /** 绑定手机号码*/
    public static final String BOUND_MOBILE_URL = "http://api.gamenews.example/user/boundMobile";
    /** 编辑昵称*/
    public static final String EDIT_NICKNAME_URL = "http://api.gamenews.example/user/editNickname";
    /** 编辑个性签名*/
    public static final String EDIT_SIGN_URL = "http://api.gamenews.example/user/editSign";
    /** 一键登录*/
    public static final String QUICK_LOGIN_URL = "http://api.gamenews.example/user/quickLogin";
    /** 微信登录*/
    public static final String WEI_LOGIN_URL = "http://api.gamenews.example/user/weiLogin";
    /** 发送验证码*/
    public static final String SEND_CODE_URL = "http://api.gamenews.example/user/sendCode";
    /** 校验验证码*/
    public static final String CHECK_CAPTCHA_URL = "http://api.gamenews.example/user/checkCaptcha";
    /** 验证手机号*/
    public static final String CHECK_MOBILE_URL = "http://api.gamenews.example/user/checkMobile";
    /** ---------------------新的接口-------------------*/
    
    /** Logo图片*/
    public static final String LOGO_URL = "http://app.gamenews.example/app/images/logo.png";
    /** ---------------------顶部域名配置-------------------*/
    public static final String WEB_HOST			= "m.gameportal.example";
    /**
     * APP_HOST and API_HOST are compile-time constants, so the compiler inlines them into the
     * earlier fields that read ApiConfig.API_HOST or ApiConfig.APP_HOST. Those fields never see
     * null even though they are declared above these lines. The qualified ApiConfig. prefix is
     * what lets Java accept that forward reference in a static initializer. APP_HOST serves the
     * web task, sign-in and soldier pages.
     */
    public static final String APP_HOST 			= "http://app.gamenews.example";
    /**
     * Changing API_HOST moves only the user and task-center endpoints built from it. The many
     * endpoints written as full literal URLs keep their host and must be edited one by one. There
     * is no trailing slash, because every path appended to it begins with '/'.
     */
    public static final String API_HOST 			= "http://api.gamenews.example";
    
    /** ---------------------征兵接口-------------------*/
    /** 认领兵*/
    public static final String LEVY_SOLDIER_UID_URL	= APP_HOST  + "/mc/levySolider?uid=";
    /** 兵列表*/
    public static final String MY_SOLDIER_URL	= APP_HOST  + "/mc/mySolider?uid=";
    /** ---------------------游戏接口-------------------*/
    /** 游戏攻略列表*/
    public static final String STRATEGY_LIST_URL = "http://api.gamenews.example/game/strategyList";
    /** 获取游戏中心列表*/
    public static final String GAME_CENTER_URL = "http://api.gamenews.example/game/gameCenter";
    /** 传递游戏Id，获得攻略信息*/
    public static final String GAME_STRATEGY_URL = "http://api.gamenews.example/game/gameStrategy";
    /** 评论列表接口*/
    public static final String COMMENT_LIST_URL = "http://api.gamenews.example/comment/commentList";
    /** 获取游戏简介*/
    public static final String GAME_DETAIL_URL = "http://api.gamenews.example/news/gameDetail";
    /** 评分配置*/
    public static final String GRADE_SCALE_URL = "http://api.gamenews.example/game/gradeScale";
    /** 获取游戏排行*/
    public static final String GAME_RANK_LIST_URL = "http://api.gamenews.example/game/rankList";
    /** ---------------------其它接口-------------------*/
    /** 用户活跃记录 */
    public static final String USER_ACTIVITY_URL = "http://api.gamenews.example/user/userActivity";
    /** 广告打点日志, 点击，展示  */
    public static final String AD_LOG_URL = "http://api.gamenews.example/sys/adLog";
    /** 下载日志  */
    public static final String DOWN_LOG_URL = "http://api.gamenews.example/sys/downLog";
    /** ---------------------公用接口-------------------*/
    /** 应用启动*/
    public static final String APP_START_UP_URL = "http://api.gamenews.example/sys/appStartUp";
    /** 版本信息*/
    public static final String VERSION_INFO_URL = "http://api.gamenews.example/sys/versionInfo";
    /** 静默广告*/
    public static final String SILENT_AD_URL = "http://api.gamenews.example/sys/appSilentAd";
    
    /** 导航列表 */
    public static final String NAV_LIST_URL = "http://api.gamenews.example/news/navList";
    /** 首页文章列表*/
    public static final String NEWS_LIST_URL = "http://api.gamenews.example/news/newsList";
    /** 文章详情*/
    public static final String NEW_ARC_DETAIL_URL 	= "http://api.gamenews.example/news/newArcDetail";

    /** --------------------文章接口---------------------*/
    /** 文章详情评论列表*/
    public static final String NEW_CMT_LIST_URL = "http://api.gamenews.example/comment/newCmtList";
    /** 评论详情接口*/
    public static final String COMMENT_DETAIL_URL = "http://api.gamenews.example/comment/commentDetail";
    /** 点赞列表接口*/
    public static final String PRAISE_LIST_URL = "http://api.gamenews.example/comment/praiseList";
    /** 点赞接口*/
    public static final String PRAISE_URL = "http://api.gamenews.example/comment/praise";
    /** 举报*/
    public static final String REPORT_URL = "http://api.gamenews.example/comment/report";
    /** 评论（包含强评论）*/
    public static final String PUBLISH_COMMENT_URL = "http://api.gamenews.example/comment/publishComment";
    /** 收藏*/
    public static final String ADD_FAVORITE_URL = "http://api.gamenews.example/my/addFavorite";
    /** 删除收藏*/
    public static final String DEL_FAVORITES_URL = "http://api.gamenews.example/my/delFavorites";
    /** --------------------图集接口---------------------*/
    /** 图集详情*/
    public static final String GALLERY_DETAIL_URL	= "http://api.gamenews.example/news/galleryDetail";
    /** 图集列表*/
    public static final String GALLERY_LIST_URL = "http://api.gamenews.example/news/galleryList";
    /** --------------------视频接口---------------------*/
    /** 视频详情接口	*/
    public static final String VIDEO_DETAIL_URL = "http://api.gamenews.example/news/videoDetail";
    /** 栏目手动刷新接口*/
    public static final String VIDEO_COLUMN_URL = "http://api.gamenews.example/video/videoColumn";
    /** 短视频列表接口*/
    public static final String SVIDEO_LIST_URL = "http://api.gamenews.example/video/svideoList";
    /** 上下滑动刷新接口	*/
    public static final String REVISION_VIDEO_URL = "http://api.gamenews.example/video/revisionVideo";
    /** 长视频猜你补刷接口*/
    public static final String RAND_ORIGINAL_URL = "http://api.gamenews.example/video/randOriginal";
    /** 获取视频排行*/
    public static final String VIDEO_RANK_LIST_URL = "http://api.gamenews.example/video/rankList";
}
