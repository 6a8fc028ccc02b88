/*
 * Debounced click handling for the nickname and signature editor. The header text button saves
 * either the nickname or the signature, depending on which one the activity is editing. The cancel
 * icon clears the nickname field.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.custom.components.DebouncedClickListener;
import com.app.micaihu.manager.UserInfoManager;

/**
 * 编辑器的点击回调。
 */
class EditorClickListener extends DebouncedClickListener {

    final EditorUserInfoActivity activity;

    EditorClickListener(EditorUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.page_head_function_text:
                // Nothing is saved while hasTask() returns false, and the click is then ignored
                // without any message.
                if (UserInfoManager.getInstance().hasTask()) {
                    if (activity.isNicknameEdit()) {
                        activity.saveNickname();
                    } else {
                        activity.saveSignature();
                    }
                }
                break;
            case R.id.iv_cancel:
                if (activity.nicknameEdit != null) {
                    activity.nicknameEdit.setText("");
                }
                break;
            default:
                break;
        }
    }
}
