package com.app.micaihu.view.user.usertask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the activity's invite code in step with the input and enables the next button only
 * while one is typed.
 */
class InviteCodeTextWatcher implements TextWatcher {
    final InvicodeActivity activity;
    final EditText input;
    final TextView nextView;

    InviteCodeTextWatcher(InvicodeActivity activity, EditText input, TextView nextView) {
        this.activity = activity;
        this.input = input;
        this.nextView = nextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inviteCode = s.toString().trim();
        nextView.setEnabled(activity.inviteCode.length() > 0);
    }
}
