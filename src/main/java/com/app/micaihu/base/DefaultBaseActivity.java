/*
 * Concrete BaseActivity for plain screens; its onCreate only defers to the parent.
 */
package com.app.micaihu.base;

import android.os.Bundle;

/**
 * 普通界面Activity的基类
 *
 */
public class DefaultBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
