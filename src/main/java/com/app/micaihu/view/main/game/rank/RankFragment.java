/*
 * Shows one ranking list of games, chosen by a rank type read from the fragment arguments, and
 * opens a detail screen for a tapped entry. loadData requests one page of that ranking, and
 * RankLoadCallback merges the response into the inherited items list. Before appending, the
 * callback passes each page through removeDuplicates, whose seenPackages map lasts across pages
 * until a refresh clears it together with items. refresh only redraws data already held and sends
 * no request.
 */
package com.app.micaihu.view.main.game.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.view.main.game.GameDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankFragment extends LazyBaseListFragment<GameCenterEntity> {

    public static final String RANK_TYPE_1 = "1";
    public static final String RANK_TYPE_2 = "2";
    public static final String RANK_TYPE_3 = "3";
    public static final String RANK_TYPE_4 = "4";
    public static final String RANK_TYPE_5 = "5";
    public static final String RANK_TYPE_6 = "6";
    private String rankType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // rankType stays null when no arguments are given, and loadData then puts that null
            // under "type".
            rankType = getArguments().getString("parameter1");
        }
    }


    @Override
    protected void loadData(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("type", rankType);
        params.put("page", page + "");
        // A new callback is made per request so it carries this request's refresh flag.
        RankLoadCallback callback = new RankLoadCallback(this, isRefresh);
        postData("http://api.gamecenter.example/game/rankList", new RankTypeReference(this).getType(), params, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take adapter positions ahead of the items, so their count is subtracted;
        // with one header, a tap at position 1 maps to items index 0.
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        // The position is clamped into the items range before indexing.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        GameCenterEntity article = items.get(position);
        if (article == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("parameter1", article.getArticleId());
        intent.setClass(activity, GameDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Package names already appended to items, used as a set; RankLoadCallback clears it whenever
     * it clears items on refresh.
     */
    HashMap<String, String> seenPackages = new HashMap<>();

    // Drops games whose package name has already been listed.
    void removeDuplicates(List<GameCenterEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // After a removal the later elements shift left, so --position makes the loop look at the
        // same index again: for packages [a, b, a, c], removing the second a at index 2 steps back
        // to 1, and the loop then reads c at index 2.
        for (int position = 0; position < list.size(); position++) {
            if (position >= list.size()) {
                break;
            }
            GameCenterEntity item = list.get(position);
            if (item != null) {
                String pn = item.getPackageName();
                // An item with a null package name stores a null value, so later lookups still
                // return null and such items are never dropped.
                if (seenPackages.get(pn) == null) {
                    seenPackages.put(pn, pn);
                } else {
                    list.remove(position);
                    --position;
                }

            }
        }
    }

    /**
     * Only redraws the adapter over the current items; RankHandler calls it for the visible tab.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

}
