/*
 * Checks NumberUtils. encode must give single-line Base64 of the UTF-8 bytes, and digest must give
 * lower-case hex MD5. The test also covers both nickname checks and the number parsers' fallback
 * to the default they are given.
 */
package com.app.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberUtilsTest {

    @Test
    public void encodeIsOneLineOfBase64ThatDecodesBack() {
        // 请求头 "ms" 的值: 长的 User-Agent 也不能换行
        String ua = "1#2.3.4#15#no_channel#abcdef0123456789#Pixel 7 Pro#google#米彩虎";
        String encoded = NumberUtils.encode(ua);
        assertFalse(encoded.contains("\n"));
        // No leading or trailing whitespace either, since encoded must equal its trimmed form.
        assertEquals(encoded, encoded.trim());
        // Decoding as UTF-8 must also give back the non-ASCII characters at the end of ua.
        assertEquals(ua, new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void digestIsLowerCaseHexMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NumberUtils.digest("abc"));
    }

    @Test
    public void nicknameRule() {
        assertTrue(NumberUtils.checkNickname("玩家_01"));
        assertFalse(NumberUtils.checkNickname("bad name"));
        // isValidNickname is checked on its own and rejects a string with angle brackets.
        assertFalse(NumberUtils.isValidNickname("<script>"));
    }

    @Test
    public void parsingFallsBackOnBadNumbers() {
        // parseInt accepts surrounding spaces, toInt gives the default 7 for "12a" instead of
        // reading 12, and parseFloat gives the default for null.
        assertEquals(12, NumberUtils.parseInt(" 12 ", 0));
        assertEquals(7, NumberUtils.toInt("12a", 7));
        assertEquals(0f, NumberUtils.parseFloat(null, 0f), 0f);
    }
}
