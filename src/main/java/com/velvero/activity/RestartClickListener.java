/*
 * Starts the update download: it dismisses the dialog, shows the update progress dialog, then runs
 * ApkDownloadTask on a new thread.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	RestartClickListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		activity.showUpdateProgressDialog();
		// Both counters are reset to 0 before the thread starts, so the dialog starts from zero on
		// every run.
		activity.progressCount = 0;
		activity.progressDialog.setProgress(0);
		(new Thread(new ApkDownloadTask(this))).start();
	}
}
