/*
 * Parses numbers leniently: input is trimmed, and the caller's default is returned on null or
 * malformed text. Also checks nicknames against a pattern, makes lowercase MD5 hex digests and
 * Base64-encodes UTF-8 text. getFileNameFromUrl falls back to toTag, the digest of the whole URL,
 * when the URL has no last path segment. The methods with the other names delegate to parseInt,
 * parseFloat or checkNickname.
 */
package com.app.utils.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 数字解析, 摘要与编码
 */
public class NumberUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** 昵称: 汉字, 字母, 数字, 下划线和减号 */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    /**
     * Trimming means " 42 " parses to 42. Text such as "4.2", or a value outside the int range,
     * throws NumberFormatException and yields defValue.
     */
    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static int parseIntOrDefault(String value, int defValue) {
        return parseInt(value, defValue);
    }

    /**
     * Boxes the int result, so this never returns null.
     */
    public static Integer toInteger(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static long parseLong(String value, long defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String value, float defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(String value, float defValue) {
        return parseFloat(value, defValue);
    }

    /** 昵称是否合法 */
    public static boolean checkNickname(String nickname) {
        // matches needs the whole string to fit, and the + in the pattern makes an empty nickname
        // invalid.
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    public static boolean isValidNickname(String nickname) {
        return checkNickname(nickname);
    }

    /** 小写十六进制的 MD5 摘要 */
    public static String digest(String value) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes as two hex digits, so byte -1 prints as
                // ff and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5, so this branch is treated as
            // unreachable.
            throw new IllegalStateException(e);
        }
    }

    /** 下载地址的标识, 与 Downloader.keyOf 相同 */
    public static String toTag(String url) {
        // A null url is digested as an empty string, so it gives a fixed tag rather than throwing.
        return digest(url == null ? "" : url);
    }

    /** 请求头中传送的编码: UTF-8 字节的 Base64, 不换行 */
    public static String encode(String value) {
        // value must not be null. NO_WRAP keeps the output on one line, which a header value
        // needs.
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** 地址最后一段去掉扩展名; 没有时用地址的摘要 */
    public static String getFileNameFromUrl(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return toTag(url);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole: "b.png" becomes "b", ".cfg" stays
        // ".cfg" and "a.tar.gz" becomes "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
