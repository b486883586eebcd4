/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button index it
 * receives.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseCancelDialogListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseCancelDialogListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
