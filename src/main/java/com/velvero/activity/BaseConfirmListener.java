/*
 * Confirm-button handler for a base activity's dialog: any click just dismisses that dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseConfirmListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseConfirmListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
