/*
 * Dialog button handler that saves RSS_NO_UPDATE_VERSION as 1 in the activity's settings with a
 * synchronous commit, then dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class NoUpdateClickListener implements DialogInterface.OnClickListener {

	final RssBaseActivity activity;

	NoUpdateClickListener(RssBaseActivity rssbaseactivity) {
		activity= rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.settings.edit().putInt("RSS_NO_UPDATE_VERSION", 1).commit();
		dialoginterface.dismiss();
	}
}
