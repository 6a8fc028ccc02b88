/*
 * Stores the user record and the task record as Gson JSON in one private SharedPreferences file,
 * and remembers which pushed articles were already seen. Both records are saved through save,
 * which can refuse to create an entry that does not exist yet. Every write is committed
 * synchronously, so a save can return whether it succeeded. readUserInfo turns a missing, empty or
 * unparsable value into null. The check on push ids reads, adds and writes while holding the class
 * lock.
 */
package com.app.micaihu.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * Local cache of the logged-in user ("user_infor") and the user's tasks ("user_task"), kept as
 * JSON so they outlive a restart, and the ids of the pushed articles already shown.
 */
public class CacheManager {

    private static final String FILE = "app_cache";
    private static final String PUSHED_IDS = "pushed_ids";
    private static final String USER_INFO = "user_infor";
    private static final String USER_TASK = "user_task";

    private static CacheManager instance;
    private final Gson gson = new Gson();

    /**
     * Created lazily; synchronized so two threads never build two instances.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Without create it only replaces a stored user and answers false when none is stored; with
     * create it writes it in any case.
     */
    public boolean saveUserInfo(Context context, UserInfor userInfo, boolean create) {
        return save(context, USER_INFO, gson.toJson(userInfo), create);
    }

    public UserInfor readUserInfo(Context context) {
        String json = prefs(context).getString(USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, UserInfor.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the application context, so callers need none of their own; the create rule is the same
     * as for saveUserInfo.
     */
    public boolean saveTask(UserTask task, boolean create) {
        return save(AppApplication.getInstance(), USER_TASK, gson.toJson(task), create);
    }

    public void clear(String key, Context context) {
        prefs(context).edit().remove(key).commit();
    }

    /** Whether the pushed article was shown before; a new id is remembered. */
    public static synchronized boolean isCached(String articleId) {
        SharedPreferences prefs = prefs(AppApplication.getInstance());
        // Works on a copy, because the set SharedPreferences returns must not be modified. For
        // example, with {a} stored, id b returns false and stores {a, b}, and a second call with b
        // returns true.
        Set<String> ids = new HashSet<>(prefs.getStringSet(PUSHED_IDS, new HashSet<String>()));
        if (ids.contains(articleId)) {
            return true;
        }
        ids.add(articleId);
        prefs.edit().putStringSet(PUSHED_IDS, ids).commit();
        return false;
    }

    private boolean save(Context context, String key, String json, boolean create) {
        SharedPreferences prefs = prefs(context);
        // With create false and no stored value, nothing is written and the call returns false;
        // otherwise it returns the result of commit.
        if (!create && !prefs.contains(key)) {
            return false;
        }
        return prefs.edit().putString(key, json).commit();
    }
}
