/*
 * Video column page. initIntentData reads the column id from "parameter1" and binds the views,
 * then loadVideoList requests the column's sets and VideoListCallback receives the result.
 * bindVideoData turns roomNewsList into one VideoSetFragment tab per set plus the column header,
 * or shows an empty state. The share icon opens a dialog for the stored VideoRoom. Scrolling past
 * half of the scrollable range slides in the author bar. Playback is released on pause, the player
 * gets the first chance at back, and the tab strip's scroll offset is kept across rotation.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter2.FragmentTabAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoRoom;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.app.micaihu.bean.news.VideoShow;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.utils.NightModeHelper;
import com.app.micaihu.utils.ShareDialogManager;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.view.newsdetail.fragment.VideoSetFragment;
import com.app.utils.scrollablelayout.ScrollableChild;
import com.app.utils.scrollablelayout.ScrollableLayout;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放页面
 *
 */
public class VideoShowActivity extends BaseActivity implements  View.OnClickListener,ScrollableLayout.ScrollListener {

    private String videoId;
    private VideoRoom videoRoom;
    private ShareDialogManager shareHelper;
    SlidingTabLayout tabLayout;

    private HackyViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    int savedScrollX;
    private TextView titleView;
    private TextView descView;
    private CustomImageView iconView;
    VideoRoomNewsList roomNewsList;
    ArrayList<Fragment> fragments;
    LoadView2 loadView;

    ScrollableLayout scrollableLayout;
    private View authorLayout;
    private CustomImageView userIcon;
    private TextView authorName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tag and showBaseLayout are set before super.onCreate, so they already hold these values
        // while the base onCreate runs.
        tag = "VideoShowActivity";
        showBaseLayout = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoshow);
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_2, R.color.common_bg_color_10);
        // The status bar uses dark icons (light status bar) by day and light icons at night.
        if (NightModeHelper.isNightMode) {
            StatusBarUtil.setLightStatusBar(this, false);
        } else {
            StatusBarUtil.setLightStatusBar(this, true);
        }
        // The order matters, because loadVideoList sends the videoId that initIntentData reads,
        // and the later callback uses the views bound there.
        initIntentData();
        loadVideoList();
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true, the back press is consumed and the page stays open.
        if (!JCVideoPlayer.backPress()) {
            ActivityStackManager.getInstance().finishTop();
            overridePendingTransition(0,R.anim.base_slide_right_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the page releases every video player, so nothing keeps playing once the activity
        // leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, the current day or night theme is applied again and a saved tab offset
        // above 0 leads to RestoreScrollRunnable being posted. In any other orientation, the tab
        // strip's current scroll X is recorded. So a strip at 120px when the device turns to
        // landscape has 120 saved for the next return to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (NightModeHelper.isNightMode) {
                NightModeHelper nightModeHelper = new NightModeHelper(this,false);
                nightModeHelper.switchToNight();
            } else {
                NightModeHelper nightModeHelper = new NightModeHelper(this,false);
                nightModeHelper.switchToDay();
            }
            if (tabLayout != null) {
                if (savedScrollX > 0) {
                    tabLayout.postDelayed(new RestoreScrollRunnable(this), 200);
                }
            }
        } else {
            if (tabLayout != null) {
                savedScrollX = tabLayout.getScrollX();
            }
        }
    }

    private void initIntentData() {
        // With no intent, the page backs out and shows a toast, and no views are bound.
        if (getIntent() == null) {
            onBackPressed();
            ToastUtil.show("页面异常");
        } else {
            videoId = getIntent().getStringExtra("parameter1");
            viewPager = (HackyViewPager) findViewById(R.id.view_pager);
            tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
            loadView = (LoadView2) findViewById(R.id.ld_loadview);
            // Retry clicks on the load view come to this activity's onClick.
            loadView.setOnRetryListener(this);
            iconView = (CustomImageView) findViewById(R.id.cv_icon);
            descView = (TextView) findViewById(R.id.tv_desc);
            titleView = (TextView) findViewById(R.id.tv_title);
            ImageView shareTv = (ImageView) findViewById(R.id.page_head_function);
            shareTv.setImageResource(R.drawable.detail_share_black_selector);
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(this);

            authorLayout=findViewById(R.id.page_head_author_layout);
            authorLayout.setOnClickListener(this);
            authorName= (TextView) authorLayout.findViewById(R.id.page_head_author);
            userIcon= (CustomImageView) authorLayout.findViewById(R.id.page_head_usericon);


            scrollableLayout= (ScrollableLayout) findViewById(R.id.scrollableLayout);
            scrollableLayout.setOnScrollListener(this);

            // ImageSelectCallback gets this activity and receives the pager's page changes.
            viewPager.addOnPageChangeListener(new ImageSelectCallback(this));

        }
    }

    private void loadVideoList() {
        Map<String, String> params = new HashMap<>();
        // The column id read from "parameter1" is the only parameter sent.
        params.put("id", videoId);
        VideoListCallback callback = new VideoListCallback(this);
        RequestSigner.requestGet("http://api.example/video/svideoList", new VideoRoomNewsListTypeToken(this).getType(), "", params, callback);
    }

    /**
     * Needs roomNewsList to be set first. The set list is copied and every null entry removed, so
     * the response's own list is not changed. For example, [A, null, B] becomes two tabs, A and B.
     */
    final void bindVideoData() {
        List<VideoShow> videoShowList = roomNewsList.getSetList();
        if (videoShowList != null) {
            videoShowList = new ArrayList<>(videoShowList);
            videoShowList.removeAll(Collections.singleton(null));
        }
        List<NewsEntity> newsEntityList=roomNewsList.getNewsList();
        VideoRoom videoRoom = roomNewsList.getColumnInfo();
        // The header is filled whenever column info exists, even if there turn out to be no sets
        // to show.
        if (videoRoom != null) {
            bindRoomInfo(videoRoom);
        }
        // Tabs are only built when at least one set and the column info are present. Otherwise the
        // load view shows the empty-video message.
        if (videoShowList != null && !videoShowList.isEmpty() && videoRoom != null) {
            if(fragments==null){
                fragments=new ArrayList<>();
            }
            // fragments is cleared and refilled in place on each call, so the list object given to
            // FragmentTabAdapter on the first call is the same one refilled later.
            fragments.clear();
            for (int i = 0; i < videoShowList.size(); i++) {
                VideoSetFragment fragment = VideoSetFragment.newInstance(videoId,videoShowList.get(i).getSetNum());
                // Only the first set's fragment receives the news list from this response. Every
                // fragment gets the column id and its set number.
                if(i==0&&newsEntityList!=null){
                    fragment.setNewsList(newsEntityList);
                }
                fragments.add(fragment);
            }
            // The adapter, tab binding and first scroll container are set up only on the first
            // successful bind.
            if (pagerAdapter == null) {
                String[] titles=new String[videoShowList.size()];
                for (int i = 0; i < videoShowList.size(); i++) {
                    // Null set entries were already dropped above.
                    if(videoShowList.get(i)!=null){
                        titles[i]=videoShowList.get(i).getSetTitle();
                    }
                }
                pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),fragments,titles);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                // The first fragment is cast to ScrollableListener, so VideoSetFragment must
                // implement it.
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableChild.ScrollableListener) fragments.get(0));
                // Both the pager and the tab strip start on the first set, to match the scroll
                // container chosen just above.
                viewPager.setCurrentItem(0);
                tabLayout.setCurrentTab(0);
            }
            loadView.showContent();
        } else {
            loadView.showState(0, AppApplication.getInstance().getString(R.string.vidoe_empty));
        }
    }

    /**
     * The column icon is used for the header image and also, cropped to a circle, for the author
     * bar. The column title is used both as the title and as the author name.
     */
    private void bindRoomInfo(VideoRoom videoRoom) {
        setVideoRoom(videoRoom);
        ImageLoader.getInstance().display(iconView, videoRoom.getIcon());
        descView.setText(videoRoom.getDesc());
        titleView.setText(videoRoom.getTitle());
        ImageLoader.getInstance().displayCircle(userIcon,videoRoom.getIcon());
        authorName.setText(videoRoom.getTitle());

    }

    public void setVideoRoom(VideoRoom videoRoom) {
        this.videoRoom = videoRoom;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.page_head_function:
                    share();
                    break;
                case R.id.error_page:
                    loadVideoList();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shares the VideoRoom last stored by bindRoomInfo. This is null until a response with column
     * info arrives.
     */
    private void share() {
        if (shareHelper == null) {
            shareHelper = new ShareDialogManager(this);
        }
        shareHelper.showShareDialog(videoRoom, "");
    }

    /**
     * Share results are handed to UMShareAPI only when an intent came back. Any exception from it
     * is printed, not thrown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrolled(int currentY, int maxY) {
        toggleAuthorLayout(currentY>(maxY/2));
    }

    /**
     * Acts only when the visibility actually changes, so a stream of scroll events starts each
     * animation once. Showing slides the bar down from one full height above its place, and hiding
     * slides it up by its full height, each over 300 ms.
     */
    private void toggleAuthorLayout(boolean shouldShow) {
        if (authorLayout != null) {
            if (shouldShow && authorLayout.getVisibility() == View.GONE) {
                if (showAnimation == null) {
                    //true表示保持动画结束时的状态
                    showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                    showAnimation.setDuration(300);
                    showAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(showAnimation);
                authorLayout.setVisibility(View.VISIBLE);
            } else if (!shouldShow && authorLayout.getVisibility() == View.VISIBLE) {
                if (hideAnimation == null) {
                    hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                    hideAnimation.setDuration(300);
                    hideAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(hideAnimation);
                authorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both animations are created on first use in toggleAuthorLayout and reused after that.
     */
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
}
