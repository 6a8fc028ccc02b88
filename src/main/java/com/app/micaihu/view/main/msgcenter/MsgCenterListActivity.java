/*
 * Paged list of the user's messages of one type, read from the "parameter1" extra, with the title
 * from "title_name". loadData posts page and type to informMsg, and MsgCenterCallback fills items.
 * filterInvalid and showEmptyOrNoMore are helpers that the callback calls. The empty page's go
 * button returns RESULT_OK and leaves.
 */
package com.app.micaihu.view.main.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.message.MsgList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterListActivity extends BaseListActivity<MsgList> {
    
    private String title = "";
    /**
     * Selects the request type and the empty or "no more" texts; only "1", "2", "3" and "6" have
     * texts.
     */
    String msgType;
    public static final String TITLE_NAME = "title_name";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag="MsgCenterListActivity";
        Intent intent=getIntent();
        if (intent!=null){
            // Extras are read before super.onCreate so that title and msgType are set before the
            // base class's onCreate runs.
            msgType=intent.getStringExtra("parameter1");
            title=intent.getStringExtra(TITLE_NAME);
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
            // The empty-state view sends its button click to onClick here.
            loadView.setOnButtonClickListener(this);
        }
    }

    /**
     * Removes null entries, and entries whose article type has no label, from the given list in
     * place; a null list becomes a new empty one. Example: [null, x without a label, y] leaves
     * [y].
     */
    List<MsgList> filterInvalid(List<MsgList> items){
        if (items==null){
            items=new ArrayList<MsgList>();
        }
        if (!items.isEmpty()){
            for(int i=0;i<items.size();i++){
                if (items.get(i)==null){
                    // i-- re-checks the index the next entry moved into after the removal.
                    items.remove(i);
                    i--;
                }else{
                    if (TextUtils.isEmpty(ArticleRouter.articleTypeLabel(items.get(i).getArticleType()))) {
                        items.remove(i);
                        i--;
                    }
                }
            }
        }
        return items;

    }
    @Override
    protected void loadData(boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        if (UserInfoManager.getInstance().hasTask()) {
            params.put("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        }
        params.put("page", "" + currentPage);
        // A missing "parameter1" extra leaves msgType null, and this concatenation then sends it
        // as "null".
        params.put("type", "" + msgType);
        // refresh goes to the callback. True makes the callback replace items instead of
        // appending.
        ResponseHandler mHandler=new MsgCenterCallback(this,refresh);
        requestPost("http://api.host.example/my/informMsg", new MsgCenterTypeToken(this).getType(), params, mHandler);
    }

    final void showEmptyOrNoMore(){
        // items stays null until a page with messages arrives, so null means nothing has been
        // shown and the empty page appears with icon, message and go button. Types other than the
        // four listed show nothing new.
        if (items==null){
            if (TextUtils.equals(msgType,"1")){
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_comment, new String[]{getString(R.string.msg_empty_comment),null, getString(R.string.msg_empty_go)});
            }else if(TextUtils.equals(msgType,"2")){
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_news, new String[]{getString(R.string.msg_empty_at),null,getString(R.string.msg_empty_go)});
            }else if (TextUtils.equals(msgType,"3")){
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_comment, new String[]{getString(R.string.msg_empty_notice),null,getString(R.string.msg_empty_go)});
            }else if (TextUtils.equals(msgType,"6")){
                setLoadingState(STATE_LOADING, R.drawable.empty_icon_news, new String[]{getString(R.string.msg_empty_zan),null,getString(R.string.msg_empty_go)});
            }
        }else {
            // Once items exist, an empty page shows the type's "no more" footer through state 3.
            if (TextUtils.equals(msgType,"1")){
                showState(3, getString(R.string.msg_nomore_comment));
            }else if (TextUtils.equals(msgType,"2")){
                showState(3, getString(R.string.msg_nomore_at));
            }else if (TextUtils.equals(msgType,"3")){
                showState(3, getString(R.string.msg_nomore_notice));
            }else if (TextUtils.equals(msgType,"6")){
                showState(3, getString(R.string.msg_nomore_zan));
            }
        }
    }

    //消息列表item不需要点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
