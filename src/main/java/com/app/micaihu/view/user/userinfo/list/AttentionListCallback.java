/*
 * Applies one page of the follow or fan list to AttentionFansFragment, reaching into its items,
 * adapter and list view. onStart and onError drive the fragment's state display. On a good reply,
 * filtered users are removed and the rest replace the items on refresh or are appended otherwise.
 * An empty page shows a type-specific empty message or a no-more-data note.
 */
package com.app.micaihu.view.user.userinfo.list;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.user.userinfo.adapter.AttentionAndFansAdapter;

import java.util.ArrayList;
import java.util.List;

class AttentionListCallback extends ResponseHandler {

    final AttentionFansFragment fragment;
    /**
     * True for a first or pull-to-refresh load, which means existing items are cleared before the
     * new ones are added.
     */
    final boolean refresh;

    AttentionListCallback(AttentionFansFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((DataBean<List<AttentionAndFansBean>>) result);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showState(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        fragment.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));

    }

    /**
     * A failed reply or missing data shows state 1 with the server's message instead.
     */
    public void handleResult(DataBean<List<AttentionAndFansBean>> response) {
        List<AttentionAndFansBean> entity = null;
        if (response.noError() && response.getData() != null) {
            entity = response.getData();
            if (entity.size() > 0) {
                if (fragment.items == null) fragment.items = new ArrayList<>();
                // drop filtered users
                for (int i = 0; i < entity.size(); i++) {
                    // Removal shifts later entries left, so i is stepped back to examine the entry
                    // that moved into slot i. The filtering runs after the size check, so a page
                    // whose users are all filtered still takes this branch.
                    if (CommentMenuManager.getInstance().isFiltered(entity.get(i).getUid())) {
                        entity.remove(entity.get(i));
                        i -= 1;
                    }
                }
                // Clearing happens after filtering, so a refresh that returns only filtered users
                // still empties the list.
                if (refresh) fragment.items.clear();
                fragment.items.addAll(entity);
                if (fragment.adapter == null) {
                    // The adapter is built once, with the fragment's type and whether the list
                    // belongs to another user, and the fragment is set as its follow listener.
                    fragment.adapter = new AttentionAndFansAdapter(fragment.items, fragment.getActivity(), fragment.type, fragment.isOtherUser());
                    ((AttentionAndFansAdapter) fragment.adapter).followListener = fragment;
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showState(3, null);
            } else {
                // An empty refresh clears the old rows, while an empty later page keeps them.
                if (refresh && fragment.items != null) {
                    fragment.items.clear();
                }
                if (fragment.items == null || fragment.items.size() == 0) {
                    if (fragment.adapter != null)
                        fragment.adapter.notifyDataSetChanged();
                    // The empty message depends on the list type and on whether the list belongs
                    // to another user. Types other than "1" and "2" show no message.
                    if ("1".equals(fragment.type)) {
                        if (fragment.isOtherUser()) {
                            fragment.setLoadingState(AttentionFansFragment.STATE_LOADING, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.homepage_other_noattention));
                        } else {
                            fragment.setLoadingState(AttentionFansFragment.STATE_LOADING, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.homepage_noattention));
                        }
                    } else if ("2".equals(fragment.type)) {
                        if (fragment.isOtherUser()) {
                            fragment.setLoadingState(AttentionFansFragment.STATE_LOADING, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.homepage_other_otnofans));
                        } else {
                            fragment.setLoadingState(AttentionFansFragment.STATE_LOADING, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.homepage_nofans));
                        }
                    }
                } else {
                    // Rows remain on screen, so only a no-more-data note is shown.
                    fragment.showState(3, fragment.getString(R.string.homepage_msg_nomoremsg));
                }
            }
        } else {
            fragment.showState(1, response.getUnderstoodMsg());
        }
    }
}
