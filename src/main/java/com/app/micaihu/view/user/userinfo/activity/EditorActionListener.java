/*
 * Returns true for any key event with the Enter key code, which marks it as handled, and false
 * otherwise, so other editor actions keep their default handling.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 编辑器动作回调，用于消耗回车事件。
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    final EditorUserInfoActivity activity;

    EditorActionListener(EditorUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // the IME action button delivers no key event
        if (event == null) {
            return false;
        }
        // Only the key code is checked, so both the down and up events of Enter are consumed.
        int keycode = event.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }
}
