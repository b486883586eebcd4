/*
 * Applies the image download mode picked in dialog 1. The index is kept on the activity and saved,
 * and the label shows the matching imageModes entry.
 */
package com.velvero.activity;

import android.content.DialogInterface;

import com.velvero.database.RssSettingDAO;

class DownloadImageDialogListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	DownloadImageDialogListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes imageModes. It is stored both under RSS_DOWNLOAD_IMAGE_KEY and through
		// RssSettingDAO before dialog 1 closes.
		activity.imageModeIndex = which;
		// A fresh editor is taken from settings on each pick and committed before the database
		// update runs.
		activity.prefsEditor = activity.settings.edit();
		activity.prefsEditor.putInt(
				"RSS_DOWNLOAD_IMAGE_KEY", which);
		activity.prefsEditor.commit();
		RssSettingDAO.getInstance().update(activity.createSettingData(1, which));
		activity.imageModeText.setText(activity.imageModes[which]);
		activity.dismissDialog(1);
	}
}
