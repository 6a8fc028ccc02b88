/*
 * Holds the app's SQLite store behind a lazily created singleton built on the application context.
 * One SQLiteOpenHelper creates every table in onCreate when the database is first opened. Each
 * method then gets the database from that helper. Generic methods run raw SQL, queries or marks on
 * any table, and feature methods handle channels, likes, editor's picks and collected articles.
 * Everything runs on the calling thread.
 */
package com.app.micaihu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.config.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite store: chosen channels, downloaded games, read articles, liked comments and
 * articles, reported comments, search history, editor's picks and collected articles.
 */
public class DatabaseManager {

    private static final String DB_NAME = "micaihu.db";
    /**
     * Tables are created only for a new database. onUpgrade does nothing, so raising this version
     * leaves existing databases as they are.
     */
    private static final int DB_VERSION = 1;
    private static final String CHANNEL_TABLE = "channel";

    /**
     * This is built on the first getInstance call, which is synchronized.
     */
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(Context context) {
        // The helper opens the database only when a get call first needs it; until then onCreate
        // has not run.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table channel (id text, name text, orderid integer, selected integer, type text)");
                // Inserting a game whose _id is already stored replaces the old row. desc is
                // quoted because it is an SQL keyword.
                db.execSQL("create table game_download (_id text primary key on conflict replace, name text, logo text, url text, \"desc\" text, packname text, path text, size text)");
                db.execSQL("create table news_see (id text primary key)");
                // The primary keys on the tables here reject a repeated id; mark uses
                // CONFLICT_IGNORE so that a repeat is skipped.
                db.execSQL("create table comment_zan (id text primary key)");
                db.execSQL("create table comment_report (_id text primary key)");
                // The autoincrement id keeps the order in which searches were stored.
                db.execSQL("create table search_records (id integer primary key autoincrement, name text)");
                // time is the key, so only one set of picks is stored for each time value.
                db.execSQL("create table editor_recommend (time text primary key, json text)");
                // The two-column key lets the same id be liked once as an article and once as a
                // comment.
                db.execSQL("create table praise (id text, article integer, primary key (id, article))");
                db.execSQL("create table collect (id text primary key, time integer, json text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            // The application context outlives any screen that calls this.
            instance = new DatabaseManager(AppApplication.getInstance());
        }
        return instance;
    }

    /** Opens (and on the first run creates) the database off the main thread. */
    public void initialize() {
        helper.getWritableDatabase();
    }

    public SQLiteOpenHelper getHelper() {
        return helper;
    }

    public void execSql(String sql) {
        // A malformed statement throws SQLException to the caller.
        helper.getWritableDatabase().execSQL(sql);
    }

    public void execSQL(String sql) {
        execSql(sql);
    }

    public void execute(String sql) {
        execSql(sql);
    }

    /** The first column of each row. */
    public List<String> query(String sql) {
        List<String> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * This is true when the query returns at least one row.
     */
    public boolean exists(String sql) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Rows of the table as column name to value; limit is "count" or "offset,count". */
    public List<Map<String, String>> query(String selection, String[] selectionArgs, String orderBy,
                                           String table, String limit) {
        List<Map<String, String>> result = new ArrayList<>();
        // A null column list reads every column, and each ? in selection is bound from
        // selectionArgs.
        Cursor cursor = helper.getReadableDatabase().query(table, null, selection, selectionArgs,
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(row);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The table that holds the chosen channels. */
    public String getUserKey() {
        // Callers pass this as the table argument to saveChannel and clearChannels.
        return CHANNEL_TABLE;
    }

    /**
     * The channel table has no key, so saving the same channel twice stores two rows. To replace
     * the list, call clearChannels first.
     */
    public boolean saveChannel(ChannelItem item, String table) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("orderid", item.getOrderId());
        values.put("selected", item.getSelected());
        values.put("type", item.getTypeid());
        // insert returns -1 when the row could not be stored.
        return helper.getWritableDatabase().insert(table, null, values) != -1;
    }

    public void clearChannels(String table) {
        helper.getWritableDatabase().delete(table, null, null);
    }

    /** Marks (or unmarks) a liked article or comment. */
    public void updatePraise(boolean praised, String id, boolean article) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (praised) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("article", article ? 1 : 0);
            // Liking an item that is already liked changes nothing.
            db.insertWithOnConflict("praise", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // The flag is bound as text; the column's integer affinity makes "1" match the stored
            // 1.
            db.delete("praise", "id = ? and article = ?", new String[]{id, article ? "1" : "0"});
        }
    }

    public boolean isPraised(String id, boolean article) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id from praise where id = ? and article = ?", new String[]{id, article ? "1" : "0"});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Without insert it replaces the stored one of that time and answers whether there was one. */
    public boolean saveEditorRecommend(String time, String json, boolean insert) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("json", json);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (insert) {
            return db.insert("editor_recommend", null, values) != -1;
        }
        return db.update("editor_recommend", values, "time = ?", new String[]{time}) > 0;
    }

    /**
     * The stored picks as one JSON array, newest first skipping offset, in time order; null when
     * there are none.
     */
    public String queryEditorRecommends(int offset, int limit) {
        // For example, with times 1 to 5, offset 1 and limit 2, the inner query takes 4 and 3, and
        // the result is [json3,json4].
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select json from (select time, json from editor_recommend order by time desc limit ? offset ?) order by time",
                new String[]{String.valueOf(limit), String.valueOf(offset)});
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder("[");
            while (cursor.moveToNext()) {
                // A comma goes before every element but the first. Each stored json is added
                // unchanged, so each must be a JSON value on its own.
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(cursor.getString(0));
            }
            return sb.append(']').toString();
        } finally {
            cursor.close();
        }
    }

    /** Collected articles as the rows (JSON) kept with them, newest first. */
    public List<String> getCollected(int offset, int limit) {
        // Despite its name, this list holds the stored JSON rows.
        List<String> ids = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select json from collect order by time desc limit ? offset ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public boolean isCollected(String id) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id from collect where id = ?", new String[]{id});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void setCollected(String id, boolean collected, String json) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (collected) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            // The time is reset to now, so collecting an item again moves it to the front.
            values.put("time", System.currentTimeMillis());
            values.put("json", json);
            db.insertWithOnConflict("collect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.delete("collect", "id = ?", new String[]{id});
        }
    }

    public void clearCollected() {
        helper.getWritableDatabase().delete("collect", null, null);
    }

    /** Remembers a liked comment (comment_zan) or a reported one (comment_report). */
    public void mark(String table, String column, String id) {
        ContentValues values = new ContentValues();
        values.put(column, id);
        // A repeated mark is ignored. ReportDialog calls this as mark("comment_report", "_id",
        // id).
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void unmark(String table, String column, String id) {
        // The column name goes into the SQL as written, while the id is bound as an argument.
        helper.getWritableDatabase().delete(table, column + " = ?", new String[]{id});
    }
}
