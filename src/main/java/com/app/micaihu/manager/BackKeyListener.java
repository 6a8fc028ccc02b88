/*
 * Handles keys on pop-up dialogs. Releasing the back key closes the dialog through DialogManager
 * and asks the owning manager for the next pop-up, using its stored activity and page tag.
 */
package com.app.micaihu.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.app.micaihu.utils.DialogManager;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ActivityPopupManager owner;

    /**
     * Creates the key listener that handles dialog dismissal via the back button.
     *
     * @param activityPopupManager parent manager that owns the dialog lifecycle
     */
    BackKeyListener(ActivityPopupManager activityPopupManager) {
        owner = activityPopupManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        if (dialog == dialog) {
            // Only ACTION_UP reacts, so one press, which sends a down event and then an up event,
            // moves the queue on a single time.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                DialogManager.getInstance().dismiss();
                owner.showNext(owner.activity, owner.pageTag);
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
