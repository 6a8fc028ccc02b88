/*
 * Holds one picked image for sending: its source path, a decoded bitmap, a cache file copy and a
 * flag for showing a delete control. The path constructor does the decoding and caching, while the
 * no-argument constructor leaves every field unset.
 */
package com.app.micaihu.bean.topic;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.config.StoragePaths;
import com.app.utils.util.file.CacheFileUtils;
import com.app.utils.util.image.BitmapUtils;

import java.io.File;

public class SendImageBean  {
    private Bitmap image;
    private String path;
    private boolean isShowDel;
    private File file;

    public SendImageBean() {

    }

    public SendImageBean(String path) {
        this.path = path;
        // A null or empty path sets only path, leaving file and image null.
        if (!TextUtils.isEmpty(path)) {
            try {
                // If creating the cache file throws, the stack trace is printed, file stays null
                // and no decoding is attempted.
                file = CacheFileUtils.createCacheFile(AppApplication.getInstance(), StoragePaths.imgDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                //文件生成成功，获取缩略图
                image = BitmapUtils.decodeFile(path);
                // A null decode result skips the save, so file stays set while image stays null.
                if (image != null && !BitmapUtils.saveBitmap(image,file)) {
                    //缩略图保存失败,删除文件
                    if (file.exists()) {
                        file.delete();
                    }
                    // Both are cleared together, so a failed save leaves neither a bitmap nor a
                    // file.
                    file = null;
                    image = null;
                }
            }
        }
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
