/*
 * Shows who liked a comment or a post, page by page. onCreate reads the two ids, the base class
 * drives loadData with its currentPage, and each answer goes through showPage, which merges rows
 * into the shared items list and builds the adapter once. Row clicks resolve the tapped bean
 * through the list view and open that user's homepage.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.DataAdapter;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.utils.util.image.ImageLoader;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who liked a comment or a post: "parameter1" is the article id ("0" for a post), "parameter2" the
 * comment id. A tapped user opens their homepage.
 */
public class CommentPariseActivity extends BaseListActivity<PariseBean> {
    /**
     * Both ids stay null when the activity was started without an intent; they are sent as given.
     */
    private String articleId;
    private String commentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which sends the first request.
        tag = "CommentPariseActivity";
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            commentId = intent.getStringExtra("parameter2");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtraViews() {
        setTitle(getString(R.string.comment_praise_title));
    }

    @Override
    protected void loadData(final boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("commentId", commentId);
        params.put("page", currentPage + "");
        // The anonymous TypeToken keeps the generic DataBean<List<PariseBean>> type for parsing
        // the answer.
        requestGet(ApiConfig.PRAISE_LIST_URL, new TypeToken<DataBean<List<PariseBean>>>() {
        }.getType(), params, new ResponseHandler<DataBean<List<PariseBean>>>() {
            @Override
            public void onStart() {
                if (refresh) {
                    // Only a first page clears the screen to the empty state before loading; a
                    // next page keeps what is shown.
                    showState(STATE_EMPTY, null);
                }
            }

            @Override
            public void onSuccess(DataBean<List<PariseBean>> dataBean) {
                showPage(refresh, dataBean);
            }

            @Override
            public void onError(VolleyError error) {
                showState(STATE_ERROR, getString(R.string.neterror_click));
            }
        });
    }

    /**
     * An answer with an error code stops here, leaving items and the adapter untouched. Otherwise
     * a first page clears items before merging, so a refresh that returns no rows ends with an
     * empty list.
     */
    void showPage(boolean refresh, DataBean<List<PariseBean>> dataBean) {
        if (!dataBean.noError()) {
            showState(STATE_ERROR, dataBean.getMsg());
            return;
        }
        if (items == null) {
            items = new ArrayList<PariseBean>();
        }
        if (refresh) {
            items.clear();
        }
        List<PariseBean> list = dataBean.getData();
        if (list == null || list.isEmpty()) {
            // An empty first page shows success with no message; an empty next page shows the
            // no-more-data text. Example: page 3 returning [] leaves the earlier rows and shows
            // pullup_no_data.
            showState(STATE_SUCCESS, refresh ? null : getString(R.string.pullup_no_data));
        } else {
            items.addAll(list);
            // The pull animation is stopped only here; the empty branch relies on showState
            // instead.
            listView.onRefreshComplete();
        }
        // The adapter is built once around items; later pages only notify it.
        if (adapter == null) {
            adapter = new DataAdapter<PariseBean>(items, this) {
                @Override
                public View createItemView(int position, View view, ViewGroup parent) {
                    // Signature and status are hidden only when a row is first inflated; recycled
                    // rows keep them hidden because no code shows them again.
                    if (view == null) {
                        view = inflater.inflate(R.layout.item_attention_fans, parent, false);
                        view.findViewById(R.id.tv_signature).setVisibility(View.GONE);
                        view.findViewById(R.id.tv_status).setVisibility(View.GONE);
                    }
                    PariseBean bean = data.get(position);
                    // A null bean leaves the recycled view's old avatar and name in place.
                    if (bean != null) {
                        ImageLoader.getInstance().displayAvatar((CustomImageView) view.findViewById(R.id.civ_avatar), bean.getHeadPic());
                        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getNickName());
                    }
                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved by the list view itself, and the instanceof check skips any row
        // that is not a PariseBean, such as a header.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PariseBean) {
            Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
            // The tapped user's uid goes out as "parameter1", the extra the homepage screen is
            // started with.
            intent.putExtra("parameter1", ((PariseBean) item).getUid());
            startActivity(intent);
        }
    }
}
