/*
 * Notice list built on the same informMsg endpoint and paging as MsgCenterListActivity, with the
 * type fixed to "3" and responses handled by MsgNoticeRequestCallback. The title comes from the
 * TITLE_NAME extra, and the list and its background use common_bg_color_5. The empty page's go
 * button returns RESULT_OK and leaves, and rows have no click action.
 */
package com.app.micaihu.view.main.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知列表
 */
public class MsgNoticeListActivity extends BaseListActivity<MsgList> {
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag uses the same value as MsgCenterListActivity.
        tag="MsgCenterListActivity";
        Intent intent=getIntent();
        if (intent!=null){
            // Read before super.onCreate so the title is set before the base class's onCreate
            // runs.
            title=intent.getStringExtra(MsgCenterListActivity.TITLE_NAME);
        }
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.empty_text_go) {//去逛逛
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        setTitle(title);
        if (loadView!=null) {
            // Routes the empty-state button to onClick, which handles empty_text_go.
            loadView.setOnButtonClickListener(this);
        }
        if (listView!=null){
            ((ListView) listView.getRefreshableView()).setBackgroundResource(R.color.common_bg_color_5);
            listView.setBackgroundResource(R.color.common_bg_color_5);
        }

    }

    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        params.put("page", "" + currentPage);
        // The type is always "3" here, whatever extras the intent carries.
        params.put("type", "3");
        // refresh is the flag handed to the callback.
        ResponseHandler requestCallback = new MsgNoticeRequestCallback(this, refresh);
        requestPost("http://api.host.example/my/informMsg", new MsgNoticeTypeToken(this).getType(), params, requestCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
