package com.velvero.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that ignores the click.
 */
class SettingNoopDialogListener3 implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	SettingNoopDialogListener3(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
