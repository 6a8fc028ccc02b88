/*
 * A list fragment showing a user's articles in one home-page section. newInstance stores the
 * viewed uid and a nav bean that carries the section type. onViewCreated rebinds items that are
 * already present or requests the first page. loadData sends the signed request whose reply
 * DynamicListCallback applies, and a row tap opens the article and marks it as seen.
 */
package com.app.micaihu.view.user.userinfo.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.utils.RequestSigner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListFragment extends BaseListFragment<NewsEntity> implements AdapterView.OnItemClickListener {

    protected static final String OBJECT_KEY = "object";
    protected static final String TO_UID_KEY = "toUid";

    private UserHomePageNavBean navBean;
    private String toUid;

    NewsListAdapter2 adapter;

    public static DynamicListFragment newInstance(UserHomePageNavBean navBean, String toUid) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TO_UID_KEY, toUid);
        bundle.putSerializable(OBJECT_KEY, navBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends without filtering. Null is ignored, and the list is created on first use.
     */
    public void addItems(List<NewsEntity> comments) {
        if (comments != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(comments);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before the arguments are read when the base class did not provide the list,
        // footer or load view.
        if (listView == null || footer == null || loadView == null) return;
        listView.setOnItemClickListener(this);
        navBean = (UserHomePageNavBean) getArguments().getSerializable(OBJECT_KEY);
        toUid = getArguments().getString(TO_UID_KEY);
        // Items added before the view existed are shown without a request, reusing the adapter
        // when one exists.
        if (items != null && items.size() > 0) {
            if (items.size() > 0 && listView != null) {
                if (adapter == null) {
                    adapter = new NewsListAdapter2(items, AppApplication.getInstance(), null);
                    try {
                        listView.setAdapter(adapter);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                setFooterState(1, null);
            } else {
                setFooterState(3, AppApplication.getInstance().getString(R.string.my_home_empty_news));
            }
        } else {
            loadData(true);
        }

    }

    @Override
    public void loadData(boolean refresh) {
        // Without a nav bean no request is sent: an empty adapter is attached and the footer reads
        // "暂无新闻" (no news).
        if (navBean == null) {
            if (items == null) items = new ArrayList<>();
            if (adapter == null) {
                adapter = new NewsListAdapter2(items, AppApplication.getInstance(), null);
                listView.setAdapter(adapter);
            }
            setFooterState(3, "暂无新闻");
        } else {
            Map<String, String> params = new HashMap<>();
            // Here uid is the viewed user, type is the section from the nav bean, and page is
            // inherited from the base list fragment.
            params.put("uid", toUid);
            params.put("page", "" + page);
            params.put("type", navBean.getType());
            String url = "http://api.app.example/my/authorArcList";
            DynamicListCallback callback = new DynamicListCallback(this, refresh);
            Type type = new DynamicListTypeToken(this).getType();
            RequestSigner.request(url, type, "", params, callback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: with two headers, a tap at position 2 is item 0.
        if (listView.getHeaderViewsCount() > 0) position -= listView.getHeaderViewsCount();
        // ignore taps outside the item list
        if (position >= items.size())
            return;
        else if (position < 0) return;
        NewsEntity news = items.get(position);
        if (ArticleRouter.openArticle(news, getActivity(), "1") || news != null) {
            // The row's title view is disabled and the article id is recorded with
            // NewsListAdapter2.addNewsSee.
            TextView readedView = (TextView) view.findViewById(R.id.item_public_title);
            if (readedView != null) readedView.setEnabled(false);
            NewsListAdapter2.addNewsSee(news.getArticleId());
        }
    }
}
