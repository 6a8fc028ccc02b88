package com.app.micaihu.utils;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.UserInfoManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected articles. The local mark changes at once and the server is told when a user is
 * logged in; if the server refuses or can't be reached, the mark goes back.
 */
public class CollectManager {

    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public boolean isCollected(String articleId) {
        return articleId != null && DatabaseManager.getInstance().isCollected(articleId);
    }

    public boolean collect(String articleId) {
        return change(articleId, true);
    }

    public boolean addCollect(String articleId) {
        return change(articleId, true);
    }

    public boolean cancelCollect(String articleId) {
        return change(articleId, false);
    }

    public boolean removeCollect(String articleId) {
        return change(articleId, false);
    }

    public void removeCollection(String articleId) {
        change(articleId, false);
    }

    /** Locally collected articles, newest first, as entities holding their id. */
    public List<NewsEntity> getCollections(int offset, int limit) {
        List<NewsEntity> list = new ArrayList<>();
        for (String id : DatabaseManager.getInstance().getCollected(offset, limit)) {
            NewsEntity entity = new NewsEntity();
            entity.setArticleId(id);
            list.add(entity);
        }
        return list;
    }

    /** After a login: the local marks become the user's collection on the server. */
    public void refresh() {
        if (!UserInfoManager.getInstance().hasTask()) {
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("page", "1");
        RequestSigner.sign(params);
        RequestSigner.get(ApiConfig.COLLECTION_LIST_URL,
                new TypeToken<DataBean<ArrayList<NewsEntity>>>() {
                }.getType(), "", params, new ResponseHandler<DataBean<ArrayList<NewsEntity>>>() {
                    @Override
                    public void onSuccess(DataBean<ArrayList<NewsEntity>> result) {
                        if (result == null || !result.noError() || result.getData() == null) {
                            return;
                        }
                        DatabaseManager.getInstance().clearCollected();
                        for (NewsEntity entity : result.getData()) {
                            DatabaseManager.getInstance().setCollected(entity.getArticleId(), true);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    private boolean change(final String articleId, final boolean collected) {
        if (articleId == null || articleId.length() == 0) {
            return false;
        }
        DatabaseManager.getInstance().setCollected(articleId, collected);
        if (UserInfoManager.getInstance().hasTask()) {
            EncodedParamMap params = new EncodedParamMap();
            params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.putEncoded("articleId", articleId);
            RequestSigner.sign(params);
            RequestSigner.post(collected ? ApiConfig.ADD_FAVORITE_URL : ApiConfig.DEL_FAVORITES_URL,
                    new TypeToken<DataBean>() {
                    }.getType(), "", params, new ResponseHandler<DataBean>() {
                        @Override
                        public void onSuccess(DataBean result) {
                            if (result == null || !result.noError()) {
                                DatabaseManager.getInstance().setCollected(articleId, !collected);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            DatabaseManager.getInstance().setCollected(articleId, !collected);
                        }
                    });
        }
        return true;
    }
}
