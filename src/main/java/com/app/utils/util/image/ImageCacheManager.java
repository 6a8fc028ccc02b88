/*
 * Frees Fresco's in-memory image caches, either on demand or when a memory-trim level reaches the
 * running-low threshold.
 */
package com.app.utils.util.image;

import android.content.ComponentCallbacks2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * 图片内存缓存的释放
 */
public class ImageCacheManager {

    public static void clearMemory() {
        // Skips the call when Fresco was never initialized, since getImagePipeline needs that
        // first.
        if (ImagePipelineFactory.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /** 系统内存紧张 (或应用退到后台) 时释放 */
    public static void trimMemory(int level) {
        // Levels at or above TRIM_MEMORY_RUNNING_LOW, including the UI-hidden and background
        // levels, clear the cache; lower levels keep it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            clearMemory();
        }
    }
}
