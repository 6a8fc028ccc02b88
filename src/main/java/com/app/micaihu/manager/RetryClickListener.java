/*
 * Handles the pop-up's close icon. It dismisses the current dialog and calls showNext with the
 * manager's stored activity and page tag; because the closed entry is already marked shown, the
 * next candidate is picked.
 */
package com.app.micaihu.manager;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ActivityPopupManager owner;

    /**
     * Creates a click listener that retries showing the next activity popup.
     *
     * @param activityPopupManager parent manager used to close the current dialog
     */
    RetryClickListener(ActivityPopupManager activityPopupManager) {
        owner = activityPopupManager;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }

        owner.showNext(owner.activity, owner.pageTag);
    }
}
