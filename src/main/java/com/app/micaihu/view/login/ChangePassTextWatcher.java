/*
 * Keeps ChangePassActivity's next button enabled only while the trimmed phone input is at least 8
 * characters long, checked again on every text change. Eight characters enable it; seven disable
 * it.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改密码文本监听
 */
class ChangePassTextWatcher implements TextWatcher {
    final ChangePassActivity activity;

    ChangePassTextWatcher(ChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either view is null, the button state is left as it is.
        if (activity.phoneInput != null && activity.nextButton != null) {
            if (activity.phoneInput.getText().toString().trim().length() >= 8) {
                activity.nextButton.setEnabled(true);
            } else {
                activity.nextButton.setEnabled(false);
            }
        }
    }
}
