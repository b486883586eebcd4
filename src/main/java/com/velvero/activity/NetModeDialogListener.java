package com.velvero.activity;

import android.content.DialogInterface;

import com.velvero.RssContant;

class NetModeDialogListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	NetModeDialogListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Choice 0 hides the overlay only if it is shown, and sets summaryMode to 0. Choice 1 counts
		// NTMODE, sets summaryMode to 1 and shows the overlay.
		if (which == 0 && RssBaseActivity.overlayShown) {
			RssContant.summaryMode = 0;
			activity.hideOverlay();
			RssBaseActivity.overlayShown = false;
		} else if (which == 1) {
			activity.addSettingCount("NTMODE", 1);
			RssContant.summaryMode = 1;
			activity.showOverlay();
			RssBaseActivity.overlayShown = true;
		}

		activity.contentModeText.setText(activity.contentModes[which]);
		activity.dismissDialog(2);
	}
}
