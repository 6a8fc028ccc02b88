/*
 * Shows the videos of the category passed as argument "parameter1". The list loads when the view
 * is created and again when the load view's retry is tapped. Each good response replaces the rows
 * in place, so the adapter always points at the same list. A tapped row sends message 0, with the
 * article id as obj, to the Handler given through setCallback.
 */
package com.app.micaihu.view.newsdetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.newsdetail.adapter.RelatedVideoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * More videos of the category named by "parameter1"; a tapped one is handed to the callback as the
 * message's obj (its article id).
 */
public class MoreVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private Handler callback;
    /**
     * Shared with the adapter, so it is only ever cleared and refilled, never replaced.
     */
    private final List<NewsEntity> videos = new ArrayList<NewsEntity>();
    private RelatedVideoAdapter adapter;
    private LoadView2 loadView;

    public void setCallback(Handler callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview_fragment, container, false);
        ListView listView = (ListView) root.findViewById(R.id.listview);
        loadView = (LoadView2) root.findViewById(R.id.lv_loadview);
        loadView.setOnRetryListener(this);
        adapter = new RelatedVideoAdapter(videos, getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Called last, because the response handler uses both the adapter and the load view.
        load();
        return root;
    }

    private void load() {
        Map<String, String> params = new HashMap<String, String>();
        // Without arguments the category id is sent as an empty string. With arguments but no
        // parameter1, Bundle.getString gives null.
        params.put("cateId", getArguments() == null ? "" : getArguments().getString("parameter1"));
        // The anonymous TypeToken subclass keeps DataBean<List<NewsEntity>> at runtime so the
        // parser can build it.
        RequestSigner.requestGet(ApiConfig.VIDEO_LIST_URL, new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), "MoreVideoFragment", params, new ResponseHandler<DataBean<List<NewsEntity>>>() {
            @Override
            public void onStart() {
                loadView.showLoading();
            }

            @Override
            public void onSuccess(DataBean<List<NewsEntity>> dataBean) {
                // A server error, a null list and an empty list all show the same empty-video
                // message, and the rows already shown stay as they were.
                if (!dataBean.noError() || dataBean.getData() == null || dataBean.getData().isEmpty()) {
                    loadView.showError(getString(R.string.vidoe_empty));
                    return;
                }
                videos.clear();
                videos.addAll(dataBean.getData());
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
    public void onClick(View v) {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsEntity entity = (NewsEntity) parent.getItemAtPosition(position);
        if (entity != null && callback != null) {
            // Message what is 0 and obj is the article id; sendToTarget delivers it on the
            // Handler's own looper thread.
            callback.obtainMessage(0, entity.getArticleId()).sendToTarget();
        }
    }
}
