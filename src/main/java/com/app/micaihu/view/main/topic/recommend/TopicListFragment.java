/*
 * Lists topic posts for one index type, "1" by default or taken from the arguments, and keeps the
 * list fresh. Loads go through loadData, whose mark value picks GET or POST. removeDuplicates uses
 * the commentIds map, which addPost also fills and reload clears, so each comment id appears once.
 * EventBus Bundle events update follow state, insert a just-sent post, update counts and trigger
 * stale checks. The same staleness rule, a lastRefreshTime older than refreshInterval seconds, is
 * also applied in onResume and by TopicScrollHandler.
 */
package com.app.micaihu.view.main.topic.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.view.main.topic.adapter.PostListAdapter;
import com.app.micaihu.view.main.topic.adapter.TopicAdapter;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.util.NumberUtils;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListFragment extends BaseListFragment<PostItemBean> {


    public interface TopicListCallback {
        void onRefreshStart();

        void onRefreshEnd();
    }

    /**
     * Epoch seconds taken on resume and on pause; onResume compares the gap with refreshInterval.
     */
    private int resumeTime;
    private int pauseTime;
    /**
     * Staleness limit in seconds, read from preferences in onCreate, with 3600 as both the default
     * and the fallback when the stored text does not parse.
     */
    int refreshInterval;

    /**
     * Comment ids already on screen, used as a set: key and value are the same id.
     */
    private HashMap<String, String> commentIds = new HashMap<>();
    private View headerView;
    private LinearLayout headerContainer;
    private View footerView;
    private String indexType;

    /**
     * Delayed messages from scheduleStaleCheck arrive here; the no-arg Handler binds to the looper
     * of the thread that creates the fragment.
     */
    public Handler handler = new TopicScrollHandler(this);

    /**
     * Sent with each load; a value of 1 or more selects the GET request in loadData, and 0 selects
     * the POST.
     */
    int mark;
    /**
     * Set by reload and read by the next pull-down to choose mark.
     */
    boolean isRefresh;
    TopicListCallback listener;
    HashMap<String, Object> params;


    /***
     * 最后刷新时间
     */
    int lastRefreshTime;

    /***
     * 最后停留位置
     */
    int lastIndex = -1;
    /**
     * Sent as lastGetTime with each load and emptied when the view is destroyed.
     */
    String lastGetTime = "";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        indexType = "1";//默认为推荐精品
        if (data != null) {
            indexType = data.getString("indexType", "1");
        }
        // Registration here is undone in onDestroy, after which events stop reaching
        // onEventMainThread.
        EventBus.getDefault().register(this);
        String s = PreferenceHelper.getInstance().getString(PrefKeys.topicExpireTimeKey, "3600");
        refreshInterval = NumberUtils.parseInt(s, 3600);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted Bundle. The int under "type" picks
     * the action, and unknown types do nothing.
     */
    public void onEventMainThread(Bundle data) {
        if (data != null) {
            switch (data.getInt("type")) {
                //type为关注的变更
                case 1:

                    String iAttType = data.getString("parameter1");
                    String uid = data.getString("parameter2");
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            PostItemBean postItemBean = items.get(i);
                            // Every post by the user whose follow state changed gets the new
                            // value, since one author can have many rows.
                            if (TextUtils.equals(postItemBean.getUid(), uid)) {
                                items.get(i).setIAttType(iAttType);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // 接收刷新数据的处理
                case 2:
                    // Only the indexType "1" list takes in a newly sent post; a null post shows no
                    // dialog either.
                    if (TextUtils.equals("1", indexType)) {
                        PostItemBean postItemBean = (PostItemBean) data.getSerializable("post");

                        boolean isShaiDan = data.getBoolean("postTitle", false);
                        if (postItemBean != null) {
                            postItemBean.setCtype("1");
                            if (data.getSerializable("post") != null) {
                                addPost(postItemBean);
                            }
                            showSendSuccessDelayed(isShaiDan);

                        }
                    }
                    break;
                case 3:
                    try {
                        boolean isDel = data.getBoolean("delete", false);
                        String zan = data.getString("zan");
                        String commentCount = data.getString("comment");
                        // Missing or non-numeric counts become 0 through the parseInt fallback.
                        updateAttention(NumberUtils.parseInt(zan, 0), NumberUtils.parseInt(commentCount, 0),
                                isDel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case 4:

                    int now = (int) (System.currentTimeMillis() / 1000);

                    // Example: lastRefreshTime 1000, refreshInterval 3600 and now 4700 give 3700 >
                    // 3600, so the list jumps to the top and reloads. A lastRefreshTime of 0 skips
                    // the check.
                    if (lastRefreshTime > 0 && now - lastRefreshTime > refreshInterval) {
                        if (listView != null) {
                            try {
                                ListView contentView = listView.getRefreshableView();
                                contentView.setSelection(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        reload(true);
                    }

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.empty_page) {
            loadData(true);
        }
        // tv_ok is the OK button of the dialog from SendPostDialogTask, which uses this fragment
        // as its listener.
        if (v.getId() == R.id.tv_ok) {
            DialogManager.getInstance().close();
        }
    }

    //添加固定的发帖
    public void addPost(PostItemBean post) {
        if (post != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // On an empty list, the loading state is shown with no notice text before the post
            // goes in.
            if (items.isEmpty())
                showState(3, "");
            items.add(0, post);
            // Recording the id lets removeDuplicates drop the same post when a server page returns
            // it.
            commentIds.put(post.getICommentId(), post.getICommentId());
            if (adapter == null) {
                // When no adapter exists yet, one is created around this same items list and
                // attached if the list view exists.
                adapter = new PostListAdapter(items, getActivity(), true);
                if (listView != null)
                    listView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        }
    }


    private void showSendSuccessDelayed(boolean isShaiDan) {
        // Nothing is scheduled when the list view is gone; otherwise the dialog task runs 300 ms
        // later.
        if (listView != null)
            listView.postDelayed(new SendPostDialogTask(this, isShaiDan), 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = (int) (System.currentTimeMillis() / 1000);
        // A pauseTime of 0 means there has been no pause yet. Example: paused at 100 and resumed
        // at 3801 with a 3600 limit gives 3701 > 3600, which reloads, but only when the list
        // already has items.
        if (pauseTime > 0 && resumeTime - pauseTime > refreshInterval) {
            if (items != null && !items.isEmpty()) {
                if (listView != null) {
                    ListView contentView = listView.getRefreshableView();
                    contentView.setSelection(0);
                }
                reload(true);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseTime = (int) (System.currentTimeMillis() / 1000);
    }


    @Override
    protected void loadData(boolean isAutoLoad) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "" + indexType);
        param.put("page", "" + currentPage);
        param.put("mark", mark + "");
        param.put("lastGetTime", lastGetTime + "");
        // uid is sent only when logged in; the other fields are always sent, as strings.
        if (UserInfoManager.getInstance().hasTask()) {
            param.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        RecommendListCallback callback = new RecommendListCallback(this, isAutoLoad);
        // The two branches also read replies with different type tokens.
        if (mark >= 1) {
            requestGet("http://api.service.example/topic/cmtList", new RecommendTypeTokenFirst(this).getType(), param, callback);
        } else {
            requestPost("http://api.service.example/topic/cmtList", new RecommendTypeTokenSecond(this).getType(), param, callback);
        }

    }


    @Override
    public void showState(int type, CharSequence text) {
        // Each state changes the load view only while the list is empty. Types 0, 1 and 3 stop the
        // pull refresh 800 ms later through separate tasks, 4 stops it at once, and 2 does not
        // touch it.
        switch (type) {
            case 0:
                if (items == null || items.size() == 0) {
                    loadView.showEmpty(text);
                }
                if (listView != null) {
                    listView.postDelayed(new StopRefreshTaskOne(this), 800);
                }
                break;
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showEmpty(text);
                }
                if (listView != null) {
                    listView.postDelayed(new StopRefreshTaskTwo(this), 800);
                }
                break;
            case 2:
                if (items == null || items.size() == 0) {
                    loadView.showError(text);
                }
                break;
            case 3:
                if (items == null || items.size() == 0) {
                    loadView.showLoading();
                }
                if (listView != null) {
                    listView.postDelayed(new StopRefreshTaskThree(this), 800);
                }
                break;
            case 4:
                if (items == null || items.size() == 0) {
                    loadView.showMessage(0, "暂时没有帖子");
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                break;
        }
        // A non-empty text is shown in the notice view and hidden 2000 ms later; new Handler()
        // needs the calling thread to have a looper.
        if (text != null && !"".equals(text)) {
            notifyView.setText(text);
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideNoMoreViewTask(this), 2000);
        }
    }

    void addHeader(List<TopicInfo> headerList) {
        // Once, when the server lists topics: their rows, each with its follow button, head the list.
        if (headerView != null || headerList == null || headerList.isEmpty()) {
            return;
        }
        headerView = activity.getLayoutInflater().inflate(R.layout.layout_topic_recommend_head, null);
        headerContainer = (LinearLayout) headerView;
        TopicAdapter topics = new TopicAdapter(headerList, activity);
        // Each row is built with a null convertView, so every topic gets its own inflated row and
        // follow-button listener. The rows become plain children of the header, outside the
        // ListView's adapter.
        for (int i = 0; i < topics.getCount(); i++) {
            headerContainer.addView(topics.getView(i, null, headerContainer));
        }
        listView.getRefreshableView().addHeaderView(headerView);
    }


    /**
     * Works in place: the first occurrence of an id is kept and recorded, while later copies and
     * ids already recorded are removed. Null entries are kept. Example with an empty map: ids a,
     * b, a become a, b.
     */
    void removeDuplicates(List<PostItemBean> datas) {
        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (i >= datas.size())
                    break;
                PostItemBean data = datas.get(i);
                if (data != null) {
                    if (commentIds.get(data.getICommentId()) == null) {
                        commentIds.put(data.getICommentId(), data.getICommentId());
                    } else {
                        datas.remove(i);
                        // Stepping back keeps the element that slid into index i from being
                        // skipped.
                        i--;
                    }
                }
            }

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mark is set before super so that any load it starts reads the new value: 0 after a
        // reload, otherwise 1.
        if (isRefresh) {
            mark = 0;
        } else {
            mark = 1;
        }
        super.onPullDownToRefresh(refreshView);

        StatService.onEvent(activity, "042", "精品帖子列表下拉", 1);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loading further pages uses mark 0, the POST request.
        mark = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(activity, "042", "精品帖子列表上拉", 1);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows; with one header, position 1 is items index 0.
        int count = listView.getRefreshableView().getHeaderViewsCount();
        if (count > 0) {
            position -= listView.getRefreshableView().getHeaderViewsCount();
        }
        if (items == null || items.isEmpty())
            return;
        // Out-of-range positions are clamped to the first or last item.
        if (position >= items.size())
            position = items.size() - 1;
        else if (position < 0)
            position = 0;
        PostItemBean item = items.get(position);
        // Only a row with ctype "100" acts, by resetting the list.
        if (TextUtils.equals(item.getCtype(), "100")) {
            resetList();


        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    public void updateAttention(int praisenum, int commentcount, boolean isdelete) {
        // The adapter must be a PostListAdapter, as addPost creates, or the cast throws.
        if (adapter != null) {
            ((PostListAdapter) adapter).updateCounts(praisenum, commentcount, isdelete);
        }
    }


    public List getItems() {
        return items;
    }

    public void reload(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // Clearing the id map lets the reloaded pages show posts that were already listed.
        commentIds.clear();
        mark = 0;
        super.resetList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastGetTime = "";
    }


    public void scheduleStaleCheck() {
        // Message what 1 reaches TopicScrollHandler after 300 ms, which reloads only if the list
        // is stale.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 300);
    }
}
