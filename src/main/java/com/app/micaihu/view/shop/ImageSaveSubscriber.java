/*
 * Receives the bytes of an image fetched through a Fresco data source and streams them both to a
 * file and to the caller's output stream. onNewResultImpl acts only once the source has finished,
 * copying in 1 KB chunks. onFailureImpl only closes the caller's stream. Every finished or failed
 * fetch closes that stream exactly once.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.config.StoragePaths;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存 Subscriber
 */
final class ImageSaveSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {

    /**
     * Writes the finished image bytes into StoragePaths.apkDir, named by the last path segment of
     * imageUrl, and into out (the WebView's response body), which is closed once the fetch ends.
     */
    final CommodityDetailActivity activity;
    final String imageUrl;
    final OutputStream out;

    ImageSaveSubscriber(CommodityDetailActivity activity, String imageUrl, OutputStream out) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.out = out;
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Intermediate results are skipped, so out stays open until the final result or a failure
        // arrives.
        if (dataSource.isFinished()) {
            CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
            // A finished source with no result falls through to closeOut below, so the reader of
            // out is not left waiting.
            if (null != imageReference) {
                PooledByteBuffer byteBuffer = imageReference.get();
                PooledByteBufferInputStream inputStream = new PooledByteBufferInputStream(byteBuffer);
                FileOutputStream outputStream;
                try {
                    // The file is named by the text after imageUrl's last slash, so
                    // ".../img/a1.png" gives "a1.png", keeping whatever extension the URL has.
                    outputStream = new FileOutputStream(StoragePaths.apkDir
                            + StoragePaths.pathSeparator
                            + imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, the stream, the image reference and out are
                    // still released before returning.
                    Closeables.closeQuietly(inputStream);
                    CloseableReference.closeSafely(imageReference);
                    closeOut();
                    return;
                }
                byte[] buffer = new byte[1024];
                try {
                    int length;
                    // Each chunk goes to the file and to out in the same pass, so both get
                    // identical bytes. An IOException stops both copies partway.
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                        out.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The pooled buffer's reference is closed after its stream whether or not the
                    // copy succeeded, which returns the buffer to its pool.
                    Closeables.closeQuietly(inputStream);
                    CloseableReference.closeSafely(imageReference);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            closeOut();
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        closeOut();
    }

    // Closing out ends the WebView's read of the body.
    private void closeOut() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
