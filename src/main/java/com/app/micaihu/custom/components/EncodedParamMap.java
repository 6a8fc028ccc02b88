/*
 * A HashMap of request parameters whose putEncoded stores values URL-encoded as UTF-8, so "a b&c"
 * becomes "a+b%26c". Plain put still stores values raw.
 */
package com.app.micaihu.custom.components;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 自动将每个参数的值UTF-8编码的 HashMap
 */
public class EncodedParamMap extends HashMap<String, String> {

    /**
     * 将键值对放入map中，在放入map中时会为value进行utf-8编码
     */
    public String putEncoded(String key, String value) {
        String retValue = null;
        if (TextUtils.isEmpty(value)) {
            // Null and empty values are stored unchanged, so a key can map to null. The method
            // returns the key's previous value, as HashMap.put does.
            retValue = super.put(key, value);
        } else {
            // If encoding throws, the key is stored with this empty string, not with the raw
            // value.
            String finalValue = "";
            try {
                finalValue = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            retValue = super.put(key, finalValue);
        }
        return retValue;
    }
}
