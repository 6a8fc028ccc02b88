/*
 * Enables the login button only while both inputs meet their minimum trimmed lengths. The check is
 * rerun on every text change of any field this watcher is attached to.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录输入框WATCHER
 */
class PhoneLoginTextWatcher implements TextWatcher {

    final PhoneLoginActivity activity;

    PhoneLoginTextWatcher(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If a view is still null the check is skipped, and the button keeps its current state.
        if (activity.phoneEdit != null && activity.passwordEdit != null && activity.loginButton != null) {
            // The password needs at least 6 characters and the phone at least 8, both after
            // trim(). For example, "12345 " trims to 5 characters and keeps the button disabled.
            if ((activity.passwordEdit.getText().toString().trim().length() >= 6) &&
                    (activity.phoneEdit.getText().toString().trim().length() >= 8)) {
                activity.loginButton.setEnabled(true);
            } else {
                activity.loginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
