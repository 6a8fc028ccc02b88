/*
 * Keeps at most one dialog in the dialog field. Every show overload first calls dismiss, then
 * builds a progress, confirm or custom-view dialog and stores it. Confirm dialogs read their texts
 * from a map and answer the ConfirmCallback set beforehand through setCallback or
 * setConfirmCallback, so a caller sets the callback first and shows the dialog second. All the
 * dismiss, close and hide variants end in dismiss, which clears the field; reset also drops the
 * callback.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.micaihu.R;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one shown dialog at a time: a loading/progress dialog, a confirm dialog (title, desc,
 * btnPosi, btnNega; answered to the ConfirmCallback) or a dialog around a given view. Showing one
 * closes the one before.
 */
public class DialogManager {

    /**
     * Created lazily and shared across the whole app.
     */
    private static DialogManager instance;

    /**
     * The dialog shown last, or null once it has been dismissed.
     */
    private Dialog dialog;
    /**
     * Read only when a confirm dialog is built; it stays in place for later confirm dialogs until
     * it is replaced or reset.
     */
    private ConfirmCallback callback;

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /** A progress dialog with the message, not cancelled by a touch outside. */
    public void show(Activity activity, String message) {
        // Nothing is shown for a null or finishing Activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(message);
        // Only outside touches are ignored; the back key can still cancel the dialog.
        progress.setCanceledOnTouchOutside(false);
        dialog = progress;
        progress.show();
    }

    public void showLoading(Activity activity, String message) {
        show(activity, message);
    }

    public void showLoading(Activity activity) {
        // The cast picks this overload over the HashMap one; without it, a bare null would match
        // both. A null message shows the dialog with no text.
        show(activity, (String) null);
    }

    public void showProgress(Activity activity, String message) {
        show(activity, message);
    }

    public void showDialog(Activity activity, String message) {
        show(activity, message);
    }

    public void showProgress(Activity activity) {
        show(activity, (String) null);
    }

    /** Confirm dialog; the buttons answer the callback set before. */
    public void show(Activity activity, HashMap<String, String> texts) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        // Captured now, so a setCallback after this call does not change which callback these
        // buttons answer.
        final ConfirmCallback confirmCallback = callback;
        // Reads the keys "title", "desc", "btnPosi" and "btnNega". A missing key gives null, and
        // an AlertDialog button with no text is left out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(texts.get("title"))
                .setMessage(texts.get("desc"))
                .setPositiveButton(texts.get("btnPosi"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(texts.get("btnNega"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onCancel();
                        }
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * A dialog around the view. Options: "width" (dp), "local" (gravity), "anim" (window
     * animation style), "touchOutside" (false keeps it open on outside touches).
     */
    public void show(View view, Context context, HashMap<String, Object> options) {
        if (view == null || context == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismiss();
        // A view can have only one parent, so a view reused from an earlier dialog is detached
        // before it becomes the content.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A null options map means every default applies.
        Map<String, Object> opts = options == null ? new HashMap<String, Object>() : options;
        Dialog custom = new Dialog(context, R.style.CustomDialogStyle);
        custom.setContentView(view);
        Object touchOutside = opts.get("touchOutside");
        // Only an explicit false keeps the dialog open; a missing or non-Boolean value lets
        // outside touches cancel it.
        custom.setCanceledOnTouchOutside(!(touchOutside instanceof Boolean) || (Boolean) touchOutside);
        Window window = custom.getWindow();
        if (window != null) {
            if (opts.get("local") instanceof Integer) {
                window.setGravity((Integer) opts.get("local"));
            }
            if (opts.get("anim") instanceof Integer) {
                window.setWindowAnimations((Integer) opts.get("anim"));
            }
            if (opts.get("width") instanceof Integer) {
                float density = context.getResources().getDisplayMetrics().density;
                WindowManager.LayoutParams lp = window.getAttributes();
                // Converts dp to pixels with rounding: a width of 300 at density 3.0 gives 900.5,
                // which the cast makes 900.
                lp.width = (int) ((Integer) opts.get("width") * density + 0.5f);
                window.setAttributes(lp);
            }
        }
        dialog = custom;
        custom.show();
    }

    public void showDialog(View view, Context context, HashMap<String, Object> options) {
        show(view, context, options);
    }

    public void showCustomDialog(View view, Context context, HashMap<String, Object> options) {
        show(view, context, options);
    }

    public void showPopup(View view, Context context, HashMap<String, Object> options) {
        show(view, context, options);
    }

    /** Asks to log in; confirming opens the login screen over the top screen. */
    public void showLoginDialog() {
        // Uses whichever screen is on top, so the prompt appears there whoever asked. The callback
        // holds this activity, so login opens from it.
        final Activity activity = ActivityStackManager.getInstance().topActivity();
        if (activity == null) {
            return;
        }
        HashMap<String, String> texts = new HashMap<>();
        texts.put("title", activity.getString(R.string.common_prompt));
        texts.put("desc", "请先登录");
        texts.put("btnPosi", activity.getString(R.string.common_confirm));
        texts.put("btnNega", activity.getString(R.string.common_cancel));
        // Replaces any callback set earlier, and later confirm dialogs keep this one until it is
        // replaced.
        setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                UserInfoManager.getInstance().openLogin(activity);
            }

            @Override
            public void onCancel() {
            }
        });
        show(activity, texts);
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // Any exception is printed and the field is cleared anyway, so the next show
                // starts fresh.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissProgress() {
        dismiss();
    }

    /**
     * The activity argument is not read.
     */
    public void hideProgress(Activity activity) {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    /** Drops the dialog after a theme switch, so the next one is built in the new theme. */
    public void reset() {
        dismiss();
        // Without this, the next confirm dialog would still answer the old callback.
        callback = null;
    }

    /** Answer of the confirm dialog. */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
