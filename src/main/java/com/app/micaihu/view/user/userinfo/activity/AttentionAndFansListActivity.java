/*
 * Shows a paged list of the users that a given user follows, or of that user's fans, with the mode
 * taken from intent extras read in onCreate. initExtraViews sets the title and the request type
 * ("1" or "2"). loadData then posts uid, toUid, type and currentPage to the list endpoint and
 * hands the results to AttentionFansCallback. A row tap opens MyHomepageDynamicActivity for that
 * row's uid. Taps on views tagged with an AttentionAndFansBean go through the static
 * onFollowClick, which other screens can also call with their own adapter and request tag.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的关注和我的粉丝
 */
public class AttentionAndFansListActivity extends BaseListActivity<AttentionAndFansBean> {

    /**
     * Request type sent by loadData. It stays null until initExtraViews runs, so loading has to
     * come after it.
     */
    String type;

    /*关注或者粉丝*/
    private boolean isAttention;
    private String userId="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag and extras are set before super.onCreate, so any base-class setup that reaches
        // initExtraViews or loadData already sees them. If parameter2 is missing, getStringExtra
        // returns null and replaces the empty default.
        tag = "AttentionAndFansListActivity";
        Intent intent = getIntent();
        if (intent != null) {
            isAttention = intent.getBooleanExtra("parameter1", true);
            userId = intent.getStringExtra("parameter2");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化其他View
     */
    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        if (isAttention) {
            setTitle(getResources().getString(R.string.homepage_attention));
            type = "1";
        } else {
            setTitle(getResources().getString(R.string.homepage_fans));
            type = "2";
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // The viewer uid comes from UserInfoManager when hasTask is true; otherwise "0" is sent.
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        params.put("toUid", userId);//查询人的uid
        params.put("type", type);//1关注的人列表，2粉丝列表
        params.put("page", currentPage + "");
        AttentionFansCallback callback = new AttentionFansCallback(this, refresh);
        requestPost("http://api.demo.example/my/myAttention",
                new AttentionListTypeToken(this).getType(), params, callback);
    }

    final boolean initViews() {
        if (!UserInfoManager.getInstance().hasTask() || !TextUtils.equals(userId, UserInfoManager.getInstance().getUserInfo().getUid())) {
            return true;
        }
        return false;

    }

    /**
     * 列表中元素的点击事件
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            int position, long id) {
        // Converts the list position to an item index by removing header rows, then clamps it into
        // 0..size-1. For example, with one header, tapping position 1 selects items.get(0).
        position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (items.isEmpty()) {
            return;
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        AttentionAndFansBean item = items.get(position);
        if (item != null) {
            String uid = item.getUid();
            Intent intent = new Intent();
            intent.putExtra("parameter1", uid);
            intent.setClass(this, MyHomepageDynamicActivity.class);
            startActivity(intent);
        }
    }

    public static void start(Activity activity, boolean isAttention, String userId, int requestCode) {
        // Does nothing for a null or finishing activity. The extra keys match the ones onCreate
        // reads back.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, AttentionAndFansListActivity.class);
        intent.putExtra("parameter1", isAttention);
        intent.putExtra("parameter2", userId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag is an AttentionAndFansBean count as follow buttons; every other
        // click goes to the base handler.
        if (v != null && v.getTag() instanceof AttentionAndFansBean) {
            onFollowClick(v, this, adapter, tag);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 关注或者取消关注点击事件
     */
    public static void onFollowClick(final View v, Activity activity, DataAdapter<?> adapter, String requestTag) {
        Object tag = v.getTag();
        if (tag instanceof AttentionAndFansBean) {
            final AttentionAndFansBean dataBean = (AttentionAndFansBean) tag;
            Map<String, String> map = new HashMap<>();
            if (UserInfoManager.getInstance().hasTask()) {
                map.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            } else {
                map.put("uid", "0");
            }
            map.put("toUid", dataBean.getUid());
            // A status of "0" sends type "1", and any other status sends "2". The bean itself is
            // passed to AttentionCallback together with the adapter.
            map.put("type", TextUtils.equals(dataBean.getStatus(), "0") ? "1" : "2");
            AttentionCallback callback = new AttentionCallback(activity, adapter, dataBean);
            RequestSigner.get("http://api.demo.example/my/follow", new AttentionStatusTypeToken2(activity).getType(), requestTag, map, callback);
        }

    }

    /**
     * 页面的返回结果监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 190 && resultCode == RESULT_OK) {
            //请求码 190 返回成功时刷新列表
            loadData(true);
        }
    }
}
