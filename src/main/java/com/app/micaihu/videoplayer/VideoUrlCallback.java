/*
 * Network callback that turns a video-content response into the URL the player should load. It
 * shows loading when the request starts and a load error on failure. On success it picks either a
 * head ad's jump URL or the video URL. The ad choice depends on static state shared across player
 * instances: JCVideoPlayer.adPlaying, plus JCVideoPlayerStandard.playedAdIds and playedAdIdsText.
 * Those two record the ad ids already played and are persisted to preferences as a dash-joined
 * string.
 */
package com.app.micaihu.videoplayer;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.ad.NativeAdVideo;
import com.app.micaihu.bean.news.VideoContent;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.utils.util.NumberUtils;

import java.util.HashMap;

class VideoUrlCallback extends ResponseHandler {
    final JCVideoPlayerStandard player;

    VideoUrlCallback(JCVideoPlayerStandard videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void onSuccess(Object response) {
        // Unchecked cast; it relies on the request having been parsed with a
        // DataBean<VideoContent> type token.
        handleVideoContent((DataBean<VideoContent>) response);
    }

    @Override
    public void onStart() {
        player.showLoading();
    }

    @Override
    public void onError(VolleyError error) {
        player.showLoadError();
    }

    public void handleVideoContent(DataBean<VideoContent> bean) {
        if (bean.noError() && bean.getData() != null) {
            VideoContent videoContent = bean.getData();
            player.videoUrl = videoContent.getVideoCurl();
            boolean hasHeadAd = false;
            NativeAdVideo insertAds = videoContent.getInsertAds();
            if (insertAds != null && insertAds.getHead() != null) {
                NativeAd head = insertAds.getHead();
                // Only a head ad whose type equals "29" supplies the jump URL and ad id.
                if (TextUtils.equals(head.getAdType(), "29")) {
                    player.adJumpUrl = head.getJumpUrl();
                    player.adId = head.getAdId();
                    hasHeadAd = true;
                }
            }
            // Reset before each decision, so adPlaying ends up true only when the ad URL is chosen
            // below.
            JCVideoPlayer.adPlaying = false;
            // A missing or unparsable preference gives 0, and with a limit of 0 the size check
            // below never passes.
            player.maxAdCount = NumberUtils.toInt(PreferenceHelper.getInstance().getString(PrefKeys.adPlayNumKey, "0"), 0);
            // Loaded once per process from preferences; for example "a-b" becomes {a=1, b=1}.
            if (JCVideoPlayerStandard.playedAdIds == null) {
                JCVideoPlayerStandard.playedAdIds = new HashMap<>();
                String savedIds = PreferenceHelper.getInstance().getString(PrefKeys.adPlayedKey, "");
                if (!TextUtils.isEmpty(savedIds)) {
                    String[] split = savedIds.split("-");
                    if (split.length > 0) {
                        for (String savedId : split) {
                            JCVideoPlayerStandard.playedAdIds.put(savedId, 1);
                        }
                    }
                }
            }
            Integer num = JCVideoPlayerStandard.playedAdIds.get(player.adId);
            // An ad is chosen only when a head ad exists, fewer distinct ids are recorded than the
            // limit, and canShowAd() agrees; with a limit of 3 and ids {a, b}, 2 < 3 passes.
            int i = hasHeadAd && JCVideoPlayerStandard.playedAdIds.size() < player.maxAdCount && player.canShowAd() ? 1 : 0;
            if (i != 0) {
                JCVideoPlayerStandard.playedAdIds.put(player.adId, 1);
                // The first id is written bare and later ones get a "-" prefix, matching the split
                // used when the ids are reloaded.
                if (TextUtils.isEmpty(JCVideoPlayerStandard.playedAdIdsText)) {
                    JCVideoPlayerStandard.playedAdIdsText += player.adId;
                } else {
                    JCVideoPlayerStandard.playedAdIdsText += "-" + player.adId;
                }
                PreferenceHelper.getInstance().putString(PrefKeys.adPlayedKey, JCVideoPlayerStandard.playedAdIdsText);
            }
            if (!TextUtils.isEmpty(player.adJumpUrl) && i != 0) {
                player.playUrl = player.adJumpUrl;
                JCVideoPlayer.adPlaying = true;
            } else {
                player.playUrl = player.videoUrl;
            }
            if (TextUtils.isEmpty(player.playUrl)) {
                player.showEmptyUrlError();
                return;
            }
            player.startPlayback();
            return;
        }
        player.showLoadError();
    }
}
