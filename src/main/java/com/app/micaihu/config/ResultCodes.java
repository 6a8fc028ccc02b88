/*
 * Declares four integer code constants; as interface fields they are implicitly public, static and
 * final.
 */
package com.app.micaihu.config;

public interface ResultCodes {
    public static final int codeAlternate = 1111;
    public static final int codeDefault = 1000;
    public static final int codeLargeOffset = 10001;
    public static final int codeNine = 9999;
}
