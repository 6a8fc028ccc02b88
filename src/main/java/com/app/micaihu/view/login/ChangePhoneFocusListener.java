/*
 * Shows the second child of the focused view's grandparent layout while the view has focus, and
 * sets it to GONE when focus leaves.
 */
package com.app.micaihu.view.login;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 修改手机号焦点监听
 */
class ChangePhoneFocusListener implements View.OnFocusChangeListener {
    final ChangePhoneActivity activity;

    ChangePhoneFocusListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The parent and the grandparent are both cast to LinearLayout, so a view nested in any
        // other layout type throws ClassCastException here.
        LinearLayout phoneLayout = (LinearLayout) v.getParent();
        if (phoneLayout != null) {
            LinearLayout containerLayout = (LinearLayout) phoneLayout.getParent();
            if (containerLayout != null) {
                if (!hasFocus || v == null) {
                    containerLayout.getChildAt(1).setVisibility(View.GONE);
                } else {
                    containerLayout.getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
