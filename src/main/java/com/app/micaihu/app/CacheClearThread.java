/*
 * Deletes the app data directory and the external root directory from StoragePaths on its own
 * thread, so startup does not wait for the file removal.
 */
package com.app.micaihu.app;

import com.app.micaihu.config.StoragePaths;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;

class CacheClearThread extends Thread {
    final AppApplication owner;

    CacheClearThread(AppApplication app) {
        this.owner = app;
    }

    public void run() {
        CacheFileUtils.deleteFile(new File(StoragePaths.appDataDir));
        CacheFileUtils.deleteFile(new File(StoragePaths.externalRootDir));
    }
}
