/*
 * When the clear-cache dialog closes, removes dialog id 3 so that the next showDialog builds it
 * again.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class ClearCacheDismissListener implements DialogInterface.OnDismissListener {
	final RssSettingActivity activity;

	ClearCacheDismissListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.removeDialog(3);
	}

}
