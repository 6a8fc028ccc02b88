/*
 * Lists downloaded games kept in the local game_download table as a swipe-menu list, and lets a
 * row be deleted after a confirm dialog. saveDownloadRecord is the static writer that inserts a
 * row. loadData reads rows back ten at a time, maps them to GameDownloadEntity and appends them to
 * the inherited items list. A menu action calls startDownloadAt, which records selectedPosition
 * and opens DownloadManager's delete dialog with this activity as its callback; onConfirm then
 * removes that same position from items and from the table. onSwipeEnabled links row-menu swiping
 * with swipe-back so that only one of the two gestures is active at a time.
 */
package com.app.micaihu.view.main.game;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseSwipeMenuListActivity;
import com.app.micaihu.bean.game.GameDownloadEntity;
import com.app.micaihu.callback.SwipeBackListener;
import com.app.micaihu.custom.components.downandupload.DownloadManager;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.view.main.game.adapter.GameDownloadAdapter;
import com.app.utils.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*@Description: 我的游戏（下载的游戏）
*/
public class GameDownloadActivity extends BaseSwipeMenuListActivity<GameDownloadEntity> implements DialogManager.ConfirmCallback, SwipeMenuListView.OnMenuStateListener {

    /**
     * Index into items chosen by startDownloadAt and read later by onConfirm, so it must still
     * point at the same row when the dialog is confirmed.
     */
    private int selectedPosition;

    /*@Description: 保存下载记录
    *@Param:
    *gameId:游戏id
    *name:游戏名称
     *url：下载地址
     *describe：描述
    *logo:游戏logo
    *packName:包名
    *path:安装包路径
    *size:文件大小和单位
    */
    public static void saveDownloadRecord(String gameId,String name,String url,String describe,String logo,String packName,String path,String size){

        // Values go in column order, which differs from the parameter order: logo is written
        // third, before url. Each value is wrapped in single quotes after escapeSql. A null
        // argument makes the concatenation write the text null inside the quotes.
        String value = "insert into game_download values " +
                "('" + escapeSql(gameId) +
                "','" + escapeSql(name) +
                "','" + escapeSql(logo) +
                "','" + escapeSql(url) +
                "','" + escapeSql(describe) +
                "','" + escapeSql(packName) +
                "','" + escapeSql(path) +
                "','" + escapeSql(size) +
                "');";
        DatabaseManager.getInstance().execute(value);
    }

    // 转义单引号，避免拼接的 SQL 出错
    private static String escapeSql(String value) {
        // Doubling each single quote keeps it inside the quoted SQL literal, e.g. it's becomes
        // it''s; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void initData() {
        setTitle("我的游戏");
        // Resets the shared download counter when this screen opens; onBackPressed resets it again
        // on leaving.
        DownloadManager.downloadCount = 0;
        //滑动监听
        if (listView != null) {
            // Menu open and close events arrive through OnMenuStateListener; only onSwipeEnabled
            // acts on them.
            listView.setOnMenuStateListener(this);
        }
    }

    @Override
    protected void initAdapter() {
        // set menu creator
        GameDownloadMenuCreator creator = new GameDownloadMenuCreator(this);
        // Row menus are built by GameDownloadMenuCreator, and their clicks go to
        // GameDownloadMenuListener; both are given this activity.
        listView.setMenuCreator(creator);

        //菜单事件
        GameDownloadMenuListener listener = new GameDownloadMenuListener(this);
        listView.setOnMenuItemClickListener(listener);
    }


    /*@Description: 弹出删除确认
     *@Param: position 项
     */
    final void startDownloadAt(int position) {
        // Stored before the dialog appears so onConfirm knows which row to delete. It is set even
        // when the bounds check below fails, and in that case no dialog is shown.
        selectedPosition = position;
        DownloadManager manager = null;
        if (items != null && items.size() > position && items.get(position) != null) {
            manager = DownloadManager.getInstance();
            manager.showDeleteConfirm(items.get(position), this);
        }
    }

    @Override
    protected void loadData(boolean isrefresh) {
        // Offset into the table is 0 on refresh and otherwise the number of rows already shown.
        // With 20 items loaded, the last query argument is "20,10", which asks for the next ten
        // rows.
        int startpage = isrefresh ? 0 : items.size();
        List<Map<String, String>> list = DatabaseManager.getInstance().query(null, null, null, "game_download", startpage + ",10");
        if (list != null && !list.isEmpty()) {
            List<Map<String, String>> downLoadList = list;
            int listSize = downLoadList.size();
            List<GameDownloadEntity> gameList = new ArrayList<>();
            // Walks the returned page from its last row to its first, so within each page the rows
            // appear in reverse query order.
            for (int i = (listSize - 1); i >= 0; i--) {
                GameDownloadEntity entity = new GameDownloadEntity();
                entity.setId(downLoadList.get(i).get("_id"));
                entity.setName(downLoadList.get(i).get("name"));
                entity.setApp_url(downLoadList.get(i).get("url"));
                entity.setDescribe(downLoadList.get(i).get("desc"));
                entity.setLogo(downLoadList.get(i).get("logo"));
                entity.setPackageName(downLoadList.get(i).get("packname"));
                entity.setPath(downLoadList.get(i).get("path"));
                entity.setAppSize(downLoadList.get(i).get("size"));
                gameList.add(entity);
            }
            if (!gameList.isEmpty()) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                // A refresh clears the old list only after a non-empty page arrives; an empty
                // result leaves the old items in place.
                if (isrefresh) {
                    items.clear();
                }
                items.addAll(gameList);
                // The adapter is created on the first successful load and is given items itself,
                // so later loads only need notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new GameDownloadAdapter(items, activity);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Uses the total item count: with 8 rows loaded the end-of-list text is shown, and
                // with 10 or more the status text is null.
                if (items.size() < 10) {
                    showStatus(3, "没有更多游戏");
                } else {
                    showStatus(3, null);
                }
            } else {
                showErrorState(4, R.drawable.empty_icon_news, new String[]{"暂无游戏"});
            }

        } else {
            // No rows came back. If earlier pages exist the list has simply ended; otherwise the
            // empty state with 暂无游戏 is shown.
            if (items != null && !items.isEmpty()) {
                showStatus(3, "没有更多游戏");
            } else {
                showErrorState(4, R.drawable.empty_icon_news, new String[]{"暂无游戏"});
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onConfirm() {
        GameDownloadEntity entity = null;
        // The bounds and null checks keep a selectedPosition outside the current list from being
        // used.
        if (items != null && items.size() > selectedPosition && items.get(selectedPosition) != null) {
            entity = items.get(selectedPosition);
            items.remove(selectedPosition);
            // DownloadManager.cancelDownload is called before the row is deleted from
            // game_download, matched on _id against entity.getIGameId().
            DownloadManager.getInstance().cancelDownload();
            String sql = "delete from game_download where _id=" + entity.getIGameId();
            DatabaseManager.getInstance().execute(sql);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Removing the last row switches the screen to the empty state.
        if(items!=null&&items.isEmpty()){
            showErrorState(4, R.drawable.empty_icon_news, new String[]{"暂无游戏"});
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from the current items each time the screen resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back starts enabled. The gesture detector is created only once and drives
        // swipe-back through SwipeBackListener.
        swipeEnabled = true;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DownloadManager.downloadCount = 0;
    }

    @Override
    public void onMenuOpen(int position) {

    }

    @Override
    public void onMenuClose(int position) {

    }

    @Override
    public void onSwipeEnabled(boolean isSwiped) {
        // Swipe-back is off while a row menu is being swiped and is turned back on afterwards, so
        // a horizontal drag acts on only one of them.
        if (isSwiped) {
            swipeEnabled = false;
        } else {
            swipeEnabled = true;
        }
    }


}
