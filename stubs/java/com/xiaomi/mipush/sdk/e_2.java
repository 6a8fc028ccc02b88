package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for Xiaomi MiPush's command result under the shrunk names the code uses (the SDK is
 * not served by any registry): a() the command, b() its arguments, c() the result code (0 = done).
 */
public class e_2 implements Serializable {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public e_2(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String a() {
        return command;
    }

    public List<String> b() {
        return arguments;
    }

    public long c() {
        return resultCode;
    }
}
