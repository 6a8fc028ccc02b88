/*
 * Gives a Dialog a single dismissal hook. The overridden dismiss() runs the optional listener
 * first and only then does the normal dismissal, so the listener fires while the window is still
 * up.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CallbackDialog extends Dialog {

    /**
     * There is only one listener slot, so setting a new one replaces the old one, and null turns
     * the hook off.
     */
    private DismissListener dismissListener;

    public CallbackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CallbackDialog(Context context) {
        super(context);
    }

    protected CallbackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // This is checked on every call, so a dismissal that happens before setDismissListener
        // just skips the hook.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * 设置关闭回调
     * @param dismissListener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
