/*
 * A button listener that only dismisses its dialog; DownLoadService uses it as the cancel button
 * of the download confirmation.
 */
package com.app.micaihu.service;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
