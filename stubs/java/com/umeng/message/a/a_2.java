package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push's message type under the shrunk name the code uses (the SDK is not
 * served by any registry). B holds the message's extra fields.
 */
public class a_2 {
    public Map<String, String> B = new HashMap<String, String>();
}
