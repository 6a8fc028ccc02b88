package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for Umeng share's Config switches (the SDK is not served by any registry). They are
 * kept, nothing here reads them.
 */
public class Config {
    public static boolean isloadUrl;
    public static boolean IsToastTip;
    public static boolean OpenEditor;
    public static boolean dialogSwitch;
    public static Dialog dialog;
}
