/*
 * Enables the submit button while the trimmed nickname has at least one character and the trimmed
 * password has at least six. The check is rerun on every text change.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 完善注册信息输入框WATCHER
 */
class PhoneRegisterOptionTextWatcher implements TextWatcher {

    final PhoneRegisterOptionActivity activity;

    PhoneRegisterOptionTextWatcher(PhoneRegisterOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // While any of the three views is null, nothing is changed.
        if (activity.nicknameEdit != null && activity.passwordEdit != null && activity.submitButton != null) {
            // Example: a nickname of " " trims to empty and keeps the button disabled even with a
            // valid password. "a" together with "abcdef" enables it.
            if ((activity.nicknameEdit.getText().toString().trim().length() >= 1) &&
                    (activity.passwordEdit.getText().toString().trim().length() >= 6)) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
