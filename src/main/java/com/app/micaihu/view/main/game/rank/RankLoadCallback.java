/*
 * Handles the outcome of one rank-list request for a RankFragment; loadData makes a new instance
 * per call with that call's refresh flag. onStart and onError set the fragment's status, and
 * onSuccess hands the parsed response to handleResponse. handleResponse writes the fragment's
 * items, seenPackages and adapter fields directly: it clears them on refresh, removes
 * already-listed packages, appends, and then creates or notifies the adapter. It then chooses
 * among list, empty, no-more and error states.
 */
package com.app.micaihu.view.main.game.rank;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.game.adapter.GameRankAdapter;

import java.util.ArrayList;
import java.util.List;

class RankLoadCallback extends ResponseHandler {
    final RankFragment fragment;
    final boolean refresh;

    RankLoadCallback(RankFragment fragmentreference, boolean isRefresh) {
        fragment = fragmentreference;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(Object response) {
        // The unchecked cast matches the type that RankTypeReference supplies in loadData.
        handleResponse((DataBean<List<GameCenterEntity>>) response);

    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showStatus(2, null);
    }

    @Override
    public void onError(VolleyError error) {
        fragment.showStatus(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleResponse(DataBean<List<GameCenterEntity>> response) {
        if (response.noError() && response.getData() != null) {
            List<GameCenterEntity> news = response.getData();
            if (news.size() > 0) {
                if (fragment.items == null) {
                    fragment.items = new ArrayList<>();
                }
                // items and seenPackages are cleared together, so games listed before the refresh
                // are not treated as duplicates.
                if (refresh) {
                    fragment.items.clear();
                    fragment.seenPackages.clear();
                }
                // Duplicates are removed before addAll; a page whose games are all already listed
                // still takes this branch and appends nothing.
                fragment.removeDuplicates(news);
                fragment.items.addAll(news);
                if (fragment.adapter == null) {
                    // The first non-empty page creates the adapter over the fragment's own items
                    // list, so later pages only need a notify.
                    fragment.adapter = new GameRankAdapter(fragment.items, fragment.getActivity());
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showStatus(3, null);
            } else {
                // An empty page on refresh empties the old list. An empty list then shows the
                // empty-icon state, and a non-empty list keeps its rows with a no-more message.
                if (refresh && fragment.items != null) {
                    fragment.items.clear();
                    fragment.seenPackages.clear();
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                if (fragment.items == null || fragment.items.size() == 0) {
                    fragment.showErrorState(RankFragment.STATE_ERROR, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.game_no_game));

                } else {
                    fragment.showStatus(3, fragment.getString(R.string.homepage_msg_nomoremsg));
                }
            }
        } else {
            // Reached when the response reports an error or carries null data.
            fragment.showStatus(1, response.getUnderstoodMsg());
        }
    }
}
