/*
 * Handles the server reply for one page of a follow or fans list and writes the result straight
 * into the owner activity's shared fields: items, adapter and listView. A page with data is
 * appended, or replaces the list on a refresh, and the adapter is created on first use. An empty
 * page either marks the end of paging or shows an empty view chosen by the owner's type. Request
 * start, server errors and network errors only change the owner's display through showState.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.user.userinfo.adapter.AttentionAndFansAdapter;

import java.util.ArrayList;
import java.util.List;

class AttentionFansCallback extends ResponseHandler {

    /**
     * 是否刷新
     */
    final boolean refresh;
    /**
     * The activity whose list, adapter and views this callback changes directly; every UI update
     * goes through it.
     */
    final AttentionAndFansListActivity owner;

    AttentionFansCallback(AttentionAndFansListActivity owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }


    /**
     * 关注列表 粉丝列表
     *
     * @param dataBean
     */
    @Override
    public void onSuccess(Object dataBean) {
        // Unchecked cast: the request must be parsed as DataBean<List<AttentionAndFansBean>>, or a
        // ClassCastException is thrown here.
        handleAttentionPage((DataBean<List<AttentionAndFansBean>>) dataBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        owner.showState(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        String netError = AppApplication.getInstance().getString(
                R.string.neterror_click);
        owner.showState(0, netError);
    }

    /**
     * 关注页面某一页的回调
     *
     * @param dataBean
     */
    public void handleAttentionPage(DataBean<List<AttentionAndFansBean>> dataBean) {
        // A server error or null data skips all list work and passes the server's message to
        // showState(1, ...).
        if (dataBean.noError() && dataBean.getData() != null) {
            List<AttentionAndFansBean> datas = dataBean.getData();
                if (datas.size() > 0) {
                    // The list is created here if missing, so the first reply works even when the
                    // activity never allocated it.
                    if (owner.items == null) {
                        owner.items = new ArrayList<>();
                    }
                    // Clearing first makes a refresh replace the rows while a paged load appends.
                    // With 20 rows held and a 10-row page, a refresh leaves 10 and a paged load
                    // leaves 30.
                    if (refresh) {
                        owner.items.clear();
                    }
                    owner.items.addAll(datas);

                    // The adapter is built once over the same items list, so later pages only need
                    // notifyDataSetChanged.
                    if (owner.adapter == null) {
                        owner.adapter = new AttentionAndFansAdapter(owner.items, owner.activity, "1",owner.initViews());
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.notifyDataSetChanged();
                    }
                    owner.showState(3, null);
                } else {
                    // An empty refresh drops the old rows, so the empty view below shows instead
                    // of stale data.
                    if (refresh && owner.items != null) {
                        owner.items.clear();
                    }
                    // An empty page while rows are still held means paging has ended, not that the
                    // list is empty.
                    if (owner.items != null && owner.items.size() != 0) {
                        owner.showState(3, owner.getString(R.string.homepage_msg_nomoremsg));// 数据加载完毕
                    } else {
                        // 没有数据就显示"没有数据"
                        if (owner.adapter != null) {
                            // The adapter is notified so rows cleared above disappear before the
                            // empty view is shown.
                            owner.adapter.notifyDataSetChanged();
                        }
                        // Type "1" and type "2" each pick a message pair, and the boolean from
                        // owner.initViews() chooses between the two. Any other type shows no empty
                        // message.
                        if ("1".equals(owner.type)){
                            if (owner.initViews()) {
                                owner.setLoadingState(owner.STATE_LOADING,R.drawable.empty_icon_news,
                                        new String[]{owner.getResources().getString(R.string.homepage_other_noattention)});
                            } else {
                                owner.setLoadingState(owner.STATE_LOADING,R.drawable.empty_icon_news,
                                        new String[]{owner.getResources().getString(R.string.homepage_noattention)});
                            }
                        } else  if ("2".equals(owner.type)){
                            if (owner.initViews()) {
                                owner.setLoadingState(owner.STATE_LOADING,R.drawable.empty_icon_news,
                                        new String[]{owner.getResources().getString(R.string.homepage_other_otnofans)});
                            } else {
                                owner.setLoadingState(owner.STATE_LOADING,R.drawable.empty_icon_news,
                                        new String[]{owner.getResources().getString(R.string.homepage_nofans)});
                            }
                        }
                    }
                }

        } else {
            owner.showState(1, dataBean.getUnderstoodMsg());
        }

    }

}
