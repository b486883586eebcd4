/*
 * Handles a button of the clear-cache dialog by dismissing dialog 3 without starting any cache
 * clearing.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	ClearCacheCancelListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button just closes dialog 3.
		activity.dismissDialog(3);
	}

}
