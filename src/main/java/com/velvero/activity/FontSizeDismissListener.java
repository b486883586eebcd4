/*
 * When dialog 4 is dismissed, removes it from the activity so that a later showDialog(4) creates
 * it again.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class FontSizeDismissListener implements DialogInterface.OnDismissListener {
	final RssSettingActivity activity;

	FontSizeDismissListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.removeDialog(4);
	}

}
