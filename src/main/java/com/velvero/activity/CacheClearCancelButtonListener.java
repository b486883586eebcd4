/*
 * Dialog button handler that calls cancel(true) on the cache-clear task it was built with. It does
 * not dismiss the dialog itself.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class CacheClearCancelButtonListener implements DialogInterface.OnClickListener {
	final CacheClearTask task;
	final RssSettingActivity activity;

	CacheClearCancelButtonListener(CacheClearTask cacheClearTask, RssSettingActivity rssSettingActivity) {
		task = cacheClearTask;
		activity = rssSettingActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		task.cancel(true);
	}
}
