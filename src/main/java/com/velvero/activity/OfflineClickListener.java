/*
 * Toggles offline downloading from the toggle button. A running download is stopped; otherwise the
 * saved offline list is loaded and passed to startDownloadChecked. If the toggle is not clickable,
 * the tap does nothing.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.offline.RssOfflineData;

class OfflineClickListener implements View.OnClickListener {
	final RssOfflineScheduleActivity activity;

	OfflineClickListener(RssOfflineScheduleActivity rssofflinescheduleactivity) {
		activity = rssofflinescheduleactivity;
	}

	public void onClick(View view) {
		if (activity.toggleButton.isClickable())
			if (activity.isDownloading()) {
				activity.stopDownload();
			} else {
				activity.wifiWarningPending = true;
				activity.startDownloadChecked(RssOfflineData.loadOfflineList(activity.getApplicationContext()));
			}
	}
}
