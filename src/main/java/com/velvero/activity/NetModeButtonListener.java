package com.velvero.activity;

import android.view.View;

class NetModeButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	NetModeButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens dialog 2, which NetModeDialogListener handles.
		activity.showDialog(2);
	}
}
