/*
 * Shows editor recommendations from a local database table rather than straight from the network.
 * loadData clears the table once, guarded by a preference flag, then requests the newEditorCmd
 * list. EditorRecommendCallback saves any returned rows and, on every outcome, calls
 * loadCachedRecommends. That method reads up to four rows past those already shown, puts them in
 * front of items and posts an EditorRecommendRefresher. Pulling down reads the next four rows the
 * same way, and recommendList keeps the latest batch so the refresher can choose its scroll
 * position.
 */
package com.app.micaihu.view.main.msgcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.message.EditorRecommendBean;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.pulltorefresh.LoadingLayout;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorRecommendActivity extends BaseListActivity<NewEditorRmdBean> {
    /**
     * Raw list holding the batch most recently added by loadCachedRecommends;
     * EditorRecommendRefresher reads its size.
     */
    List recommendList;

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        Intent intent = getIntent();
        if (intent!=null) {
            // A non-empty "title_name" extra replaces the default title.
            String title_name = intent.getStringExtra("title_name");
            if (!TextUtils.isEmpty(title_name)){
                setTitle(title_name);
            }
        }
        if (listView!=null) {
            // Pull from the top only; a pull reads older cached rows through onPullDownToRefresh.
            listView.setMode(PullToRefreshBase.PullMode.PULL_FROM_START);
            ((ListView) listView.getRefreshableView()).setBackgroundResource(R.color.common_bg_color_4);
            listView.setBackgroundResource(R.color.common_bg_color_4);
            ((LoadingLayout) listView.getHeaderLayout()).resetStyle();
            ((LoadingLayout) listView.getHeaderLayout()).setBackgroundColorRes(R.color.common_bg_color_4);
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        // Runs the one-time table clear before every request; the refresh flag is not read, so
        // each call fetches the whole list.
        initViews();
        Map<String, String> params = new HashMap<>();
        if (UserInfoManager.getInstance().hasTask()) {
            // The uid is sent only when UserInfoManager.hasTask() is true.
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        ResponseHandler mHandler = new EditorRecommendCallback(this);
        requestGet("http://api.host.example/news/newEditorCmd", new EditorRecommendTypeToken(this).getType(), params, mHandler);
    }

    /**
     * 初始化界面:清空数据表
     */
    private void initViews(){
        // The flag is stored in preferences, so the delete runs only on a call where the flag is
        // still false.
        boolean initialized=PreferenceHelper.getInstance().getBoolean(PrefKeys.clearEditorTableKey,false);
        if (!initialized) {
            String sql = "delete from editor_recommend;";
            DatabaseManager.getInstance().execSQL(sql);
            PreferenceHelper.getInstance().putBoolean(PrefKeys.clearEditorTableKey,true);
        }
    }



    /**
     * 保存编辑推荐
     * @param items
     */
    private void saveRecommends(List<EditorRecommendBean> items){
        Gson gson = new Gson();
        for (int i = 0; i < items.size() ; i++) {
            if (items.get(i)!=null){
                try {
                    // Each non-null item is keyed by its exact time; when the write with false
                    // returns false, the same row is written again with true. An exception on one
                    // item is printed and the loop goes on to the next.
                    if (!DatabaseManager.getInstance().saveEditorRecommend(items.get(i).getExactTime(), gson.toJson(items.get(i)), false)) {
                        DatabaseManager.getInstance().saveEditorRecommend(items.get(i).getExactTime(), gson.toJson(items.get(i)), true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 保存编辑推荐
     * @param items
     */
    void saveNewRecommends(List<NewEditorRmdBean> items){
        // Called by EditorRecommendCallback with the fresh list before the cache is read, so that
        // read can include these rows; it keys and retries each row the same way as
        // saveRecommends.
        Gson gson = new Gson();
        for (int i = 0; i < items.size() ; i++) {
            if (items.get(i)!=null){
                try {
                    if (!DatabaseManager.getInstance().saveEditorRecommend(items.get(i).getExactTime(), gson.toJson(items.get(i)), false)) {
                        DatabaseManager.getInstance().saveEditorRecommend(items.get(i).getExactTime(), gson.toJson(items.get(i)), true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**加载缓存编辑推荐*/
    void loadCachedRecommends(boolean remote,int limit){
        if (items==null){
            items=new ArrayList<NewEditorRmdBean>();
        }
        // The offset items.size() skips rows already shown; with 4 items and a limit of 4, this
        // reads rows 4 to 7.
        String localData=DatabaseManager.getInstance().queryEditorRecommends(items.size(),limit);
        if (TextUtils.isEmpty(localData)){
            // No rows are left: this shows an empty page when nothing is shown yet, and otherwise
            // the "no more" footer.
            if (items.isEmpty()){
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_news, new String[]{getString(R.string.msg_empty_recommend)});
            }else{
                showState(3,getString(R.string.msg_nomore_recommend));
            }
        }else{
            Gson gson = new Gson();
            try {
                // This local list shadows the field; this.items is the list being shown.
                List<NewEditorRmdBean> items = gson.fromJson(localData, new EditorRecommendListTypeToken(this).getType());
                if (items!=null&&!items.isEmpty()){
                    // New rows go in front of those already shown.
                    this.items.addAll(0,items);
                    recommendList=items;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if (this.items.isEmpty()) {
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_news, new String[]{getString(R.string.msg_empty_recommend)});
            }else{
                // The 500 ms delay posts the adapter update and scroll to the list; remote chooses
                // the scroll position in EditorRecommendRefresher.
                listView.postDelayed(new EditorRecommendRefresher(this,remote), 500);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onListReady() {
        super.onListReady();
        if (listView!=null){
            //禁用刷新
            listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener)null);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reads the next four cached rows; passing false makes the refresher select
        // position recommendList.size() + 1.
        loadCachedRecommends(false,4);
    }
}
