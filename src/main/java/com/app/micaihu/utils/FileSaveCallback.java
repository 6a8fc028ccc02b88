/*
 * Writes the body of a successful OkHttp response to filePath/fileName, creating the folder if
 * needed, and reports the outcome to an optional DownloadCallback. HttpClientManager.downloadFile
 * creates one per request and enqueues it, so onFailure and onResponse run on an OkHttp worker
 * thread rather than the caller's. A failed call, a non-success status and a write error each end
 * in onFailure; only a fully copied stream ends in onSucess with the written File.
 */
package com.app.micaihu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileSaveCallback implements okhttp3.Callback {
    final HttpClientManager manager;
    final HttpClientManager.DownloadCallback downloadCallback;
    final String fileName;
    final String filePath;

    FileSaveCallback(HttpClientManager manager, HttpClientManager.DownloadCallback downloadCallback, String filePath, String fileName) {
        this.manager = manager;
        this.downloadCallback = downloadCallback;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (this.downloadCallback != null) {
            this.downloadCallback.onFailure();
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // Error statuses close the response, since its body is never read, and report failure
        // without touching the disk.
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
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws and the catch reports failure.
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            File file = new File(dir, this.fileName);
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1 at end of stream; a 5000-byte body
            // read in full chunks is written as 2048, 2048 and 904 bytes.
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
                // Success is reported after flush but before the finally closes the streams.
                this.downloadCallback.onSucess(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed so a later downloadFile fetches it again.
            new File(dir, this.fileName).delete();
            if (this.downloadCallback != null) {
                this.downloadCallback.onFailure();
            }
        } finally {
            // Runs on every path past the status check, so both streams are closed after either
            // report; close errors are only printed.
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
