package com.qq.e.comm.util;

/**
 * Stand-in for Tencent GDT's ad error (the SDK is not served by any registry).
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
