/*
 * Shows or hides the soft keyboard through the input method service; the methods with the other
 * names simply delegate to these two.
 */
package com.app.utils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view passed, the activity's focused view supplies the window token; if nothing
        // has focus, the keyboard is left as it is.
        View target = view != null ? view : activity.getCurrentFocus();
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static void showKeyboard(View view) {
        // Focus is taken first so that this view is the one the input method attaches to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }
}
