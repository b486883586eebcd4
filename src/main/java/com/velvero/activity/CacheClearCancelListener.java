/*
 * Cancel listener for a dialog that passes the cancel on to the cache-clear task it was built
 * with, by calling cancel(true).
 */
package com.velvero.activity;

import android.content.DialogInterface;

class CacheClearCancelListener implements DialogInterface.OnCancelListener {
	final CacheClearTask task;
	final RssSettingActivity activity;

	CacheClearCancelListener(CacheClearTask cacheClearTask, RssSettingActivity rssSettingActivity) {
		task = cacheClearTask;
		activity= rssSettingActivity;
	}

	public void onCancel(DialogInterface dialoginterface) {
		task.cancel(true);
	}
}
