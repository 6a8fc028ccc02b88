/*
 * Handles the buttons of the nickname input dialog on the user info page. Confirming compares the
 * dialog's trimmed text with the nickname shown on the page. It calls activity.updateNickname only
 * when the new value is non-empty, differs from the shown one and passes
 * NumberUtils.checkNickname. Cancelling clears the dialog's field.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.dialog.DialogManager;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;

/**
 * 昵称输入弹窗的确认/取消回调。
 */
class NicknameInputListener implements DialogManager.EditCallback {

    final UserInforActivity activity;

    NicknameInputListener(UserInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputCancel() {
        EditText edit = DialogManager.getInstance().getEditText();
        String nickName = edit.getText().toString().trim();
        // Only text that is non-blank after trimming is cleared, so a field holding just spaces
        // keeps them.
        if (!TextUtils.isEmpty(nickName)) {
            edit.setText("");
        }
    }

    @Override
    public void onPositive() {
        String oldNickName = activity.nicknameView.getText().toString().trim();
        String newNickName = DialogManager.getInstance().getEditText().getText().toString().trim();
        boolean flag = NumberUtils.checkNickname(newNickName);
        // An unchanged valid nickname matches no branch and is dropped without a toast. An empty
        // one gets the no-empty toast, and a non-empty one that fails the check gets the
        // format-error toast.
        if (!TextUtils.equals(oldNickName, newNickName)
                && !TextUtils.isEmpty(newNickName)
                && flag) {
            activity.updateNickname(newNickName);
        } else if (TextUtils.isEmpty(newNickName)) {
            ToastUtil.show(activity.getResources().getString(R.string.user_nickname_noempty));
        } else if (!flag) {
            ToastUtil.show(activity.getResources().getString(R.string.user_nickname_error));
        }
    }

    @Override
    public void onNegative() {

    }
}
