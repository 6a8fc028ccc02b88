package com.umeng.socialize.utils;

/**
 * Stand-in for Umeng share's log switch under the shrunk name the code uses (the SDK is not
 * served by any registry).
 */
public class g {
    public static boolean b = true;
}
