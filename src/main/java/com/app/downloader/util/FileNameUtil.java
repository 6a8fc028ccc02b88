/*
 * Builds the temp file name from a download key, failing fast on a missing key.
 */
package com.app.downloader.util;

/**
 * 下载中的临时文件名
 */
public class FileNameUtil {

    /** key 的临时文件名, withSuffix 为 true 时带 .tmp 扩展名 */
    public static String getTempName(String key, boolean withSuffix) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException("empty download key");
        }
        // For key "abc" this returns "abc.tmp", or "abc" when withSuffix is false.
        return withSuffix ? key + ".tmp" : key;
    }
}
