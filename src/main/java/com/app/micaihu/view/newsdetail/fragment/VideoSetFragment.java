/*
 * Lists the videos of one set of a video channel inside a scrollable header layout. newInstance
 * stores the channel id and set number as "parameter1" and "parameter2". If setNewsList runs
 * before the view exists, onCreateView shows that data without a request. Otherwise onCreateView
 * calls load, as does a retry, and load fetches the set and replaces the rows in place. A tapped
 * row opens its article through ArticleRouter.
 */
package com.app.micaihu.view.newsdetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.scrollablelayout.ScrollableChild;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of one set of a video channel. The first set comes with the channel's answer; the
 * others load theirs by channel id and set number.
 */
public class VideoSetFragment extends BaseFragment implements ScrollableChild.ScrollableListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Shared with the adapter and only cleared and refilled, so the adapter never needs a new
     * list.
     */
    private final List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    /**
     * Set by setNewsList; onCreateView reads it to choose between showing the rows and making a
     * request.
     */
    private boolean preloaded;
    private ListView listView;
    private LoadView2 loadView;
    private NewsListAdapter2 adapter;

    public static VideoSetFragment newInstance(String videoId, String setNum) {
        VideoSetFragment fragment = new VideoSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parameter1", videoId);
        bundle.putString("parameter2", setNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach this fragment. No
     * adapter is notified here, so the rows only appear if this runs before onCreateView. The list
     * must not be null, since addAll would throw.
     */
    public void setNewsList(List<NewsEntity> list) {
        newsList.clear();
        newsList.addAll(list);
        preloaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        loadView = (LoadView2) root.findViewById(R.id.lv_loadview);
        loadView.setOnRetryListener(this);
        adapter = new NewsListAdapter2(newsList, getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A preloaded fragment skips the request and shows the content state even if the preloaded
        // list was empty.
        if (preloaded) {
            loadView.showContent();
        } else {
            load();
        }
        return root;
    }

    private void load() {
        Map<String, String> params = new HashMap<String, String>();
        // getArguments is not null-checked here, so the fragment has to be created through
        // newInstance.
        params.put("id", getArguments().getString("parameter1"));
        params.put("setNum", getArguments().getString("parameter2"));
        RequestSigner.requestGet("http://api.example/video/svideoList", new TypeToken<DataBean<VideoRoomNewsList>>() {
        }.getType(), "VideoSetFragment", params, new ResponseHandler<DataBean<VideoRoomNewsList>>() {
            @Override
            public void onStart() {
                loadView.showLoading();
            }

            @Override
            public void onSuccess(DataBean<VideoRoomNewsList> dataBean) {
                // A server error, missing data, a missing list or an empty list all show the
                // empty-video message and keep the existing rows.
                if (!dataBean.noError() || dataBean.getData() == null || dataBean.getData().getNewsList() == null
                        || dataBean.getData().getNewsList().isEmpty()) {
                    loadView.showError(getString(R.string.vidoe_empty));
                    return;
                }
                newsList.clear();
                newsList.addAll(dataBean.getData().getNewsList());
                adapter.notifyDataSetChanged();
                loadView.showContent();
            }

            @Override
            public void onError(VolleyError error) {
                loadView.showError(getString(R.string.neterror_click));
            }
        });
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onClick(View v) {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsEntity entity = (NewsEntity) parent.getItemAtPosition(position);
        if (entity != null) {
            ArticleRouter.openArticle(entity, getActivity(), "");
        }
    }
}
