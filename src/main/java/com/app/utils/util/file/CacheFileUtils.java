/*
 * Creates uniquely named empty image files in a directory, deletes single files or whole directory
 * trees, and starts the package installer for an apk. The Context parameters on the createFile and
 * deleteFile aliases are ignored.
 */
package com.app.utils.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * 缓存文件的生成, 删除和安装包的安装
 */
public class CacheFileUtils {
    /**
     * A counter added to each name so that two files made in the same millisecond still differ; it
     * is only changed under the class lock.
     */
    private static int sequence;

    /** 在 dir 下生成一个新的空图片文件 (目录不存在时先建目录) */
    public static File createFile(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file;
        synchronized (CacheFileUtils.class) {
            // Under the lock, the timestamp plus counter is tried again until an unused name is
            // found, such as IMG_<millis>_7.jpg.
            do {
                file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + (sequence++) + ".jpg");
            } while (file.exists());
        }
        try {
            // A failed create is ignored and the File is still returned, so callers always get a
            // path even when nothing exists on disk yet.
            file.createNewFile();
        } catch (IOException e) {
            // 文件由写入者 (例如相机) 生成
        }
        return file;
    }

    public static File createFile(Context context, String dir) {
        return createFile(dir);
    }

    public static File createCacheFile(Context context, String dir) {
        return createFile(dir);
    }

    public static File getFile(Context context, String dir) {
        return createFile(dir);
    }

    public static File getCacheFile(Context context, String dir) {
        return createFile(dir);
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so files skip the loop. Directories are emptied
        // first because delete fails on a directory that still has contents.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(Context context, File file) {
        deleteFile(file);
    }

    /** 打开系统的安装界面安装 apk */
    public static void installFile(File file, Context context) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The apk MIME type is what makes the system route this view intent to the installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
