/*
 * Enables the next button once the trimmed phone input reaches eight characters, rechecking on
 * each text change.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机注册输入框WATCHER
 */
class PhoneRegisterTextWatcher implements TextWatcher {

    final PhoneRegisterActivity activity;

    PhoneRegisterTextWatcher(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.phoneEdit != null && activity.nextButton != null) {
            // Only length is checked, not content: "1234567" keeps the button disabled and
            // "12345678" enables it. Surrounding spaces do not count toward the length.
            if (activity.phoneEdit.getText().toString().trim().length() >= 8) {
                activity.nextButton.setEnabled(true);
            } else {
                activity.nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
