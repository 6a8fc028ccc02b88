/*
 * Lazy-loading video ranking list. It requests one page at a time, and VideoRankCallback fills
 * items and manages rankCache. Tapping a row opens VideoDetailActivity with the row's article id
 * under "parameter1".
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.bean.news.VideoRankEntity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRankFragment extends LazyBaseListFragment<VideoRankEntity> {
    private String rankType;
    /**
     * Package-visible so that VideoRankCallback can clear it on a refresh.
     */
    HashMap<String, String> rankCache = new HashMap();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void loadData(boolean refresh) {
        // Only the page number is sent, taken from LazyBaseListFragment.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        VideoRankCallback callback = new VideoRankCallback(this, refresh);
        postData("http://api.example/video/rankList", new VideoRankTypeToken(this).getType(), params, callback);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows are subtracted from the position and the result clamped into range. With 1
        // header, position 3 maps to index 2, and an empty list returns early.
        int positionRe = position;
        if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 0) {
            positionRe = positionRe - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        }
        if (items.isEmpty()) {
            return;
        }
        if (positionRe >= items.size()) {
            positionRe = items.size() - 1;
        } else if (positionRe < 0) {
            positionRe = 0;
        }
        VideoRankEntity item = items.get(positionRe);
        if (item != null) {
            Intent intent = new Intent();
            // VideoDetailActivity receives the article id under the "parameter1" key.
            intent.putExtra("parameter1", item.getArticleId());
            intent.setClass(activity, VideoDetailActivity.class);
            startActivity(intent);
        }
    }

    void validateList(List<VideoRankEntity> temp) {
        // Returns at once for a null or empty page.
        if (temp == null || temp.size() == 0) return;
        for (int i = 0; i < temp.size() && i < temp.size(); i++) {
        }

    }

}
