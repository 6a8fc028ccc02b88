package com.app.micaihu.wxapi;

import com.umeng.socialize.j.b.a_2;

/**
 * The body is empty, so all behaviour comes from the superclass.
 */
public class WXEntryActivity extends a_2 {
}
