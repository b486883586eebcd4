/*
 * Negative-button handler for a base activity's dialogs: whatever button index arrives, the click
 * only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseNegativeListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseNegativeListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
