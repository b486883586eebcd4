/*
 * Dialog click listener for the settings screen that returns at once and takes no action for any
 * button.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class SettingNoopDialogListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	SettingNoopDialogListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
