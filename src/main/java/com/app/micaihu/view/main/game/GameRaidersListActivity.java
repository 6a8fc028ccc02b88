/*
 * Shows a paged list of guide articles for one game, whose id arrives as the intent extra
 * parameter1. loadData posts the current page and that id, with GameRaidersListTypeToken
 * describing how the reply is parsed and GameRaidersListCallback receiving it together with the
 * refresh flag. A tapped row opens the article or video detail screen according to its article
 * type.
 */
package com.app.micaihu.view.main.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.game.GameRaidersEntity;

import java.util.HashMap;

/*@Description: 游戏攻略列表
*/
public class GameRaidersListActivity extends BaseListActivity<GameRaidersEntity> {

    /**
     * Set from the launching intent in initExtraViews and sent with every page request.
     */
    private String gameId;

    @Override
    protected void initExtraViews() {
        tag = "GameRaidersListActivity";
        Intent intent = getIntent();
        gameId= intent.getStringExtra("parameter1");
    }

    @Override
    protected void loadData(final boolean refresh) {

        HashMap<String, String> params = new HashMap<>();
        // currentPage belongs to the base list class. It is sent as text together with the game id
        // as POST form values.
        params.put("page", "" + currentPage);
        params.put("gameId", gameId);

        // The refresh flag is not used in this method; it is passed on to the callback.
        GameRaidersListCallback callback = new GameRaidersListCallback(this, refresh);
        String url = "http://api.example/game/strategyList";
        requestPost(
                url,
                new GameRaidersListTypeToken(this).getType(),                       // 解析类
                params,             // post请求参数
                callback);                                                         // 回调
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (items != null) {
            // The list position counts the list's header rows, so they are subtracted, then the
            // index is clamped into 0..size-1.
            int index = position - listView.getRefreshableView().getHeaderViewsCount();
            // For example, with one header row, position 0 gives -1 and is clamped to 0, and a
            // position past the last row selects the last item.
            if (index >= items.size()) {
                index = items.size() - 1;
            } else if (index < 0) {
                index = 0;
            }
            GameRaidersEntity entity = items.get(index);
            if (entity != null) {
                Intent intent = new Intent();
                // GameRaidersNewsActivity reads these back as articleId and gameId under the same
                // keys.
                intent.putExtra("parameter1", entity.getArticleId());
                intent.putExtra("parameter2", entity.getGameId());
                // 新闻
                if (TextUtils.equals(entity.getArticleType(), "24")) {
                    intent.setClass(this, GameRaidersNewsActivity.class);
                }
                // 视频
                else if (TextUtils.equals(entity.getArticleType(), "25")) {
                    intent.setClass(this, GameRaidersVideoActivity.class);
                }
                // Any article type other than "24" or "25" leaves the intent without a component,
                // so nothing is started.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        }
    }
}
