/*
 * Enables ChangePhoneActivity's next button only when both the new and the current phone inputs
 * hold non-blank text after trimming. The check runs again after every edit.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 修改手机号文本监听
 */
class ChangePhoneTextWatcher implements TextWatcher {
    final ChangePhoneActivity activity;

    ChangePhoneTextWatcher(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.newPhoneInput != null && activity.currentPhoneInput != null) {
            // Because of trim, whitespace-only input counts as empty, so "  " in either field
            // disables the button.
            if (!TextUtils.isEmpty(activity.newPhoneInput.getText().toString().trim()) && !TextUtils.isEmpty(activity.currentPhoneInput.getText().toString().trim())) {
                activity.nextButton.setEnabled(true);
            } else {
                activity.nextButton.setEnabled(false);
            }
        } else {
            // If either input view is null, a warning is shown and the button is left unchanged.
            com.app.utils.util.ToastUtil.showWarning("请重新打开本页面");
        }
    }
}
