package com.app.micaihu.view.user.userinfo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the count of characters left for the signature (40 bytes, two a character) up to date.
 */
class EditorTextWatcher implements TextWatcher {
    final EditorUserInfoActivity activity;

    EditorTextWatcher(EditorUserInfoActivity activity) {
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
        if (!activity.isNicknameEdit() && activity.countText != null) {
            int left = (40 - activity.signatureEdit.getByteLength()) / 2;
            activity.countText.setText(String.valueOf(Math.max(left, 0)));
        }
    }
}
