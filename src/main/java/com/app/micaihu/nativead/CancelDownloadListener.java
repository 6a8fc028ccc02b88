/*
 * Negative-button handler for the mobile-network download prompt; it only closes the dialog, so
 * the ad gets no click.
 */
package com.app.micaihu.nativead;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener{
	final NativeAdItemView owner;
	CancelDownloadListener(NativeAdItemView owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
