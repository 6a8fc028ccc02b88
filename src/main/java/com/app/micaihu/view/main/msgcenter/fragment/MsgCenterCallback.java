package com.app.micaihu.view.main.msgcenter.fragment;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.msgcenter.adapter.MsgCenterAdapter;

import java.util.ArrayList;

class MsgCenterCallback extends ResponseHandler {
    private final MsgCenterFragment fragment;

    MsgCenterCallback(MsgCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        @SuppressWarnings("unchecked")
        DataBean<ArrayList<MsgCenter>> data = (DataBean<ArrayList<MsgCenter>>) obj;
        handleResult(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment.items == null || fragment.items.isEmpty()) {
            fragment.showStatus(2, null);
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.showStatus(0,
                fragment.getString(R.string.neterror));
    }

    public void handleResult(DataBean<ArrayList<MsgCenter>> result) {
        if (!result.noError()) {
            if (fragment.items == null || fragment.items.size() <= 0) {
                fragment.showStatus(1, result.getUnderstoodMsg());
            } else {
                fragment.showStatus(3, null);
            }
        } else {
            final ArrayList<MsgCenter> data = result.getData();
            if (data == null || data.isEmpty()) {
                fragment.showStatus(1, result.getUnderstoodMsg());
            } else {

                if (fragment.items == null) {
                    fragment.items = new ArrayList<MsgCenter>();
                } else {
                    fragment.items.clear();
                }
                fragment.items.addAll(data);

                // 过滤已删除且无未读的项
                fragment.filterEmptyCenters(fragment.items);
                if (fragment.adapter == null) {
                    fragment.adapter = new MsgCenterAdapter(fragment.items,
                            fragment.activity);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showStatus(3, null);

                // 更新未读总数
                fragment.notifyUnreadTotal();
            }
        }
    }
}
