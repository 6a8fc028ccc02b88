package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi MiPush's message under the shrunk names the code uses (the SDK is not
 * served by any registry): d() the content, n() 1 for a pass-through message, 0 for a
 * notification.
 */
public class f implements Serializable {
    private final String content;
    private final int passThrough;

    public f(String content, int passThrough) {
        this.content = content;
        this.passThrough = passThrough;
    }

    public String d() {
        return content;
    }

    public int n() {
        return passThrough;
    }
}
