package com.velvero.activity;

import android.content.DialogInterface;

class NetModeDismissListener implements DialogInterface.OnDismissListener {
	final RssSettingActivity activity;

	NetModeDismissListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Removes dialog 2 so that showDialog(2) rebuilds it next time.
		activity.removeDialog(2);
	}
}
