/*
 * Positive-button handler for the mobile-network download prompt; it hands the originally clicked
 * view to the item view's bound ad as a click.
 */
package com.app.micaihu.nativead;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDownloadListener implements DialogInterface.OnClickListener{
	final NativeAdItemView owner;
	final View view;
	ConfirmDownloadListener(NativeAdItemView owner,View view){
		this.owner=owner;
		this.view=view;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		owner.adData.onClicked(view);
	}
}
