/*
 * Enables ResetPwdActivity's confirm button only when the trimmed password has at least 6
 * characters and the trimmed code at least 4. For example, password "abc123" with code "123" keeps
 * it disabled.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 重置密码文本监听
 */
class ResetPwdTextWatcher implements TextWatcher {
    final ResetPwdActivity activity;

    ResetPwdTextWatcher(ResetPwdActivity activity) {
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
        // If any of the three views is null, the check is skipped and the button keeps its current
        // state.
        if (activity.passwordEdit != null && activity.codeEdit != null && activity.confirmButton != null) {
            if (activity.passwordEdit.getText().toString().trim().length() >= 6 && activity.codeEdit.getText().toString().trim().length() >= 4) {
                activity.confirmButton.setEnabled(true);
            } else {
                activity.confirmButton.setEnabled(false);
            }
        }
    }
}
