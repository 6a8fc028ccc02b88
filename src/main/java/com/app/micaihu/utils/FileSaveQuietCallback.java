/*
 * Saves a successful OkHttp response body to filePath/fileName and reports to an optional
 * DownloadCallback; HttpClientManager.downloadFileAlways enqueues it, so it runs on an OkHttp
 * worker thread. Its body matches FileSaveCallback step for step: a failed call, a non-success
 * status or a write error ends in onFailure, and a full copy ends in onSucess. Because
 * downloadFileAlways never checks for an existing file, a file of the same name is overwritten
 * rather than reused.
 */
package com.app.micaihu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Same as FileSaveCallback: call failures, error answers and write errors reach onFailure.
 */
class FileSaveQuietCallback implements okhttp3.Callback {
    final HttpClientManager manager;
    final HttpClientManager.DownloadCallback downloadCallback;
    final String fileName;
    final String filePath;

    FileSaveQuietCallback(HttpClientManager manager, HttpClientManager.DownloadCallback downloadCallback, String filePath, String fileName) {
        this.manager = manager;
        this.downloadCallback = downloadCallback;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Call failures, error answers and write errors all reach onFailure.
        if (this.downloadCallback != null) {
            this.downloadCallback.onFailure();
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // Non-success status codes release the unread response and skip the disk entirely.
        if (!response.isSuccessful()) {
            response.close();
            if (this.downloadCallback != null) {
                this.downloadCallback.onFailure();
            }
            return;
        }
        InputStream is = response.body().byteStream();
        File dir = new File(this.filePath);
        if (!dir.exists()) {
            // If the folder cannot be created, opening the output stream throws and the catch
            // below handles it.
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            File file = new File(dir, this.fileName);
            // FileOutputStream truncates any earlier file of this name, so an old copy is lost as
            // soon as writing starts, even if the copy later fails.
            fos = new FileOutputStream(file);
            // Chunked copy until read returns -1; a 4096-byte body read in full chunks takes
            // exactly two writes of 2048.
            byte[] buf = new byte[2048];
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                fos.write(buf, 0, len);
            }
            fos.flush();
            if (this.downloadCallback != null) {
                this.downloadCallback.onSucess(file);
            }
        } catch (IOException e) {
            // A write error removes the partly written file and reports onFailure.
            e.printStackTrace();
            new File(dir, this.fileName).delete();
            if (this.downloadCallback != null) {
                this.downloadCallback.onFailure();
            }
        } finally {
            // Runs after success and failure alike so both streams are closed; close errors are
            // printed and not reported.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
