/*
 * When dialog 1 is dismissed, removes it from the activity so that a later showDialog(1) builds a
 * new instance.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class DownloadImageDismissListener implements DialogInterface.OnDismissListener {
	final RssSettingActivity activity;

	DownloadImageDismissListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.removeDialog(1);
	}

}
