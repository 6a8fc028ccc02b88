/*
 * Keeps a collected mark per article in the local database and mirrors each change to the server
 * while a user is logged in. change() writes the mark first, together with the article's row as
 * JSON, and then posts an add or a delete. If the server refuses or the request fails, the
 * opposite mark is written back with the same row. The row comes from the rows recorded by
 * opened(), else from the stored row, else from an entity holding only the id. refresh() posts
 * every local mark as an add and then writes the server's first page of collected articles into
 * the database.
 */
package com.app.micaihu.utils;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collected articles. The local mark changes at once and the server is told when a user is
 * logged in; if the server refuses or can't be reached, the mark goes back. The mark keeps the
 * row the article was opened from, so the favourites list can show and open it from the device.
 */
public class CollectManager {

    /**
     * Created on first use by getInstance, which is synchronized so that concurrent first calls
     * all get the same instance.
     */
    private static CollectManager instance;
    /**
     * Rows handed in by opened(), keyed by article id; opening the same id again replaces the
     * earlier row.
     */
    private final Map<String, NewsEntity> opened = new HashMap<>();
    /**
     * Turns rows into the JSON stored with a mark, and turns stored JSON back into entities in
     * getCollections.
     */
    private final Gson gson = new Gson();

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    /**
     * A null id counts as not collected, and the database is not asked.
     */
    public boolean isCollected(String articleId) {
        return articleId != null && DatabaseManager.getInstance().isCollected(articleId);
    }

    /**
     * Returns false only for a null or empty id. True means the local mark was written, not that
     * the server accepted it.
     */
    public boolean collect(String articleId) {
        return change(articleId, true);
    }

    public boolean addCollect(String articleId) {
        return change(articleId, true);
    }

    /**
     * cancelCollect, removeCollect and removeCollection all clear the mark through change;
     * removeCollection drops the result.
     */
    public boolean cancelCollect(String articleId) {
        return change(articleId, false);
    }

    public boolean removeCollect(String articleId) {
        return change(articleId, false);
    }

    public void removeCollection(String articleId) {
        change(articleId, false);
    }

    /** ArticleRouter hands on each row it opens an article from. */
    public void opened(NewsEntity entity) {
        // Keyed by the entity's own id, so a later change() for that id stores this row instead of
        // a bare one.
        opened.put(entity.getArticleId(), entity);
    }

    /** Locally collected articles, newest first, as the rows kept with them. */
    public List<NewsEntity> getCollections(int offset, int limit) {
        List<NewsEntity> list = new ArrayList<>();
        // Each string is the JSON written by setCollected; a row made from an id alone comes back
        // as an entity with only its id set.
        for (String json : DatabaseManager.getInstance().getCollected(offset, limit)) {
            list.add(gson.fromJson(json, NewsEntity.class));
        }
        return list;
    }

    /** The row of an article: the one it was opened from, else the one kept, else its id alone. */
    private String row(String articleId) {
        NewsEntity entity = opened.get(articleId);
        if (entity == null) {
            // A row already stored for this id is returned as it is, without being parsed and
            // serialized again.
            List<Map<String, String>> kept = DatabaseManager.getInstance().query("id = ?", new String[]{articleId}, null, "collect", null);
            if (!kept.isEmpty()) {
                return kept.get(0).get("json");
            }
            // Fallback when the article was neither opened nor stored: the row carries the id and
            // nothing else.
            entity = new NewsEntity();
            entity.setArticleId(articleId);
        }
        return gson.toJson(entity);
    }

    /** After a login: the local marks become the user's collection on the server. */
    public void refresh() {
        // Nothing is sent while no user is logged in, and the local marks stay as they are.
        if (!UserInfoManager.getInstance().hasTask()) {
            return;
        }
        // Every local mark is posted again as an add, one request each. The answers are ignored,
        // so a refused push keeps the local mark.
        for (NewsEntity local : getCollections(0, Integer.MAX_VALUE)) {
            push(local.getArticleId());
        }
        EncodedParamMap params = new EncodedParamMap();
        // Only page 1 of the server's list is requested, so articles on later pages are not
        // written locally here.
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("page", "1");
        RequestSigner.sign(params);
        RequestSigner.get(ApiConfig.COLLECTION_LIST_URL,
                new TypeToken<DataBean<ArrayList<NewsEntity>>>() {
                }.getType(), "", params, new ResponseHandler<DataBean<ArrayList<NewsEntity>>>() {
                    @Override
                    public void onSuccess(DataBean<ArrayList<NewsEntity>> result) {
                        // A failed or empty answer leaves the database unchanged. Local marks that
                        // the server lacks are not cleared here either.
                        if (result == null || !result.noError() || result.getData() == null) {
                            return;
                        }
                        for (NewsEntity entity : result.getData()) {
                            // Each server row replaces the stored row of the same id with the
                            // server's entity.
                            DatabaseManager.getInstance().setCollected(entity.getArticleId(), true, gson.toJson(entity));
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
        // The row is taken once and reused by both rollbacks, so undoing a change writes back
        // exactly the same JSON.
        final String row = row(articleId);
        // The local mark is written before any request, so isCollected reflects the change at
        // once.
        DatabaseManager.getInstance().setCollected(articleId, collected, row);
        // When no user is logged in, the change stays local and nothing is rolled back.
        if (UserInfoManager.getInstance().hasTask()) {
            EncodedParamMap params = new EncodedParamMap();
            params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.putEncoded("articleId", articleId);
            RequestSigner.sign(params);
            // Example: collect("42") while logged in marks 42 locally and posts to the add URL. An
            // answer failing noError() then writes collected=false back for 42.
            RequestSigner.post(collected ? ApiConfig.ADD_FAVORITE_URL : ApiConfig.DEL_FAVORITES_URL,
                    new TypeToken<DataBean>() {
                    }.getType(), "", params, new ResponseHandler<DataBean>() {
                        @Override
                        public void onSuccess(DataBean result) {
                            if (result == null || !result.noError()) {
                                DatabaseManager.getInstance().setCollected(articleId, !collected, row);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A network error rolls the mark back in the same way as a refusal.
                            DatabaseManager.getInstance().setCollected(articleId, !collected, row);
                        }
                    });
        }
        return true;
    }

    /** Tells the server of a local mark; the local mark stays whatever the answer. */
    private void push(String articleId) {
        // Reads the uid without checking login; refresh() calls this only after hasTask()
        // succeeded.
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("articleId", articleId);
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.ADD_FAVORITE_URL,
                new TypeToken<DataBean>() {
                }.getType(), "", params, new ResponseHandler<DataBean>() {
                    @Override
                    public void onSuccess(DataBean result) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }
}
