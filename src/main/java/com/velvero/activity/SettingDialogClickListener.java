package com.velvero.activity;

import android.content.DialogInterface;

class SettingDialogClickListener implements DialogInterface.OnClickListener {
	final CacheClearTask task;
	final RssSettingActivity activity;

	SettingDialogClickListener(CacheClearTask cacheclearTask, RssSettingActivity rssSettingActivity) {
		task = cacheclearTask;
		activity = rssSettingActivity;
	}

	/**
	 * Any button cancels the cache clearing task. The button index is ignored.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		task.cancel(true);
	}
}
