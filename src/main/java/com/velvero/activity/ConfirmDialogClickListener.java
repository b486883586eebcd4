package com.velvero.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	ConfirmDialogClickListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button just closes dialog 3.
		activity.dismissDialog(3);
	}

}
