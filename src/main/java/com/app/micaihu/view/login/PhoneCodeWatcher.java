/*
 * Text watcher for the verification-code field that enables the next button only while the trimmed
 * code has at least four characters. It reads the field itself rather than the callback arguments,
 * so the result always reflects the whole current text.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneCodeWatcher implements TextWatcher {
    final PhoneResgiterCodeActivity activity;

    PhoneCodeWatcher(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.codeEdit != null && activity.nextButton != null) {
            String code = activity.codeEdit.getText().toString().trim();
            // Trim removes only leading and trailing spaces. "123 " becomes "123", three
            // characters, and keeps the button disabled; "1234" enables it.
            if (code.length() >= 4) {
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
