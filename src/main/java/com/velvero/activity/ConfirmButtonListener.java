package com.velvero.activity;

import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	ConfirmButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens dialog 3, which ConfirmDialogClickListener closes.
		activity.showDialog(3);
	}
}
