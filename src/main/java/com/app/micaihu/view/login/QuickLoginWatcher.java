/*
 * Text watcher shared by QuickLoginActivity's phone and password fields that enables the login
 * button only when the trimmed password has at least six characters and the trimmed phone has at
 * least eight. The null checks cover calls made before all three views are bound.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

class QuickLoginWatcher implements TextWatcher {
    final QuickLoginActivity activity;

    QuickLoginWatcher(QuickLoginActivity quickLoginActivity) {
        activity = quickLoginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.phoneEdit != null && activity.passwordEdit != null && activity.phoneLoginText != null) {
            String pwd = activity.passwordEdit.getText().toString().trim();
            String phone = activity.phoneEdit.getText().toString().trim();
            // Both limits must hold together. For example, an 8-character phone with a 5-character
            // password keeps the button disabled until one more password character is typed.
            if (pwd.length() >= 6 && phone.length() >= 8) {
                activity.phoneLoginText.setEnabled(true);
            } else {
                activity.phoneLoginText.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
