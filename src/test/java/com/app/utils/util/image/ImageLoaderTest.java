/*
 * Checks how the shared ImageLoader builds image URIs and Fresco requests. Relative paths are
 * joined to the base URL with a single slash, and absolute URLs pass through unchanged. While
 * loading is switched off, only network URIs are limited to the disk cache.
 */
package com.app.utils.util.image;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {
    /**
     * getInstance gives the shared loader, so a switch set in one test would carry into the next
     * unless tearDown resets it.
     */
    private final ImageLoader loader = ImageLoader.getInstance();

    @After
    public void tearDown() {
        loader.setLoadEnabled(true);
    }

    @Test
    public void relativeAddressesGoUnderTheBaseUrl() {
        loader.setBaseUrl("http://api.sample.example");
        assertEquals("http://api.sample.example/img/a.png", loader.toUri("img/a.png").toString());
        // A leading slash gives the same URL, without a double slash.
        assertEquals("http://api.sample.example/img/a.png", loader.toUri("/img/a.png").toString());
        assertEquals("https://cdn.example/b.jpg", loader.toUri("https://cdn.example/b.jpg").toString());
    }

    @Test
    public void switchedOffNetworkImagesComeOnlyFromTheCache() {
        // 仅 Wi-Fi 加载图片: 移动网络下网络图片只取缓存, 本地图片照常
        loader.setImageLoadEnabled(false);
        // With DISK_CACHE as the lowest permitted level, Fresco may answer from memory or disk but
        // never fetches from the network.
        assertEquals(ImageRequest.RequestLevel.DISK_CACHE,
                loader.request(Uri.parse("http://cdn.example/a.png")).getLowestPermittedRequestLevel());
        // A file URI keeps FULL_FETCH.
        assertEquals(ImageRequest.RequestLevel.FULL_FETCH,
                loader.request(Uri.parse("file:///sdcard/a.png")).getLowestPermittedRequestLevel());
        loader.setLoadEnabled(true);
        assertEquals(ImageRequest.RequestLevel.FULL_FETCH,
                loader.request(Uri.parse("http://cdn.example/a.png")).getLowestPermittedRequestLevel());
    }
}
