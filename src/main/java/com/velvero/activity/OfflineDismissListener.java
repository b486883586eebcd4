/*
 * Button handler for a dialog on the offline schedule screen: any button press just dismisses that
 * dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class OfflineDismissListener implements DialogInterface.OnClickListener {
	final RssOfflineScheduleActivity activity;

	OfflineDismissListener(final RssOfflineScheduleActivity rssofflinescheduleactivity) {
		activity = rssofflinescheduleactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
