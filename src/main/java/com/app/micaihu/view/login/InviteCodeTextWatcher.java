/*
 * Re-checks the invite code field after every edit and switches the next button on or off; the
 * other two callbacks are empty.
 */
package com.app.micaihu.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button only while an invite code is typed.
 */
class InviteCodeTextWatcher implements TextWatcher {
    final BindInvicodeActivity activity;

    InviteCodeTextWatcher(BindInvicodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The null check keeps edits made before the button is bound from failing.
        if (activity.nextButton != null) {
            // Uses the trimmed length, so a code of only spaces such as "  " leaves the button
            // disabled.
            activity.nextButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
