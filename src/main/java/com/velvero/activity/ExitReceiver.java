/*
 * Broadcast receiver that finishes its activity only when the intent has a MESSAGE_FLAG extra
 * equal to EXIT_SELF. A missing or different flag is ignored.
 */
package com.velvero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {
	final RssBaseActivity activity;

	ExitReceiver(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onReceive(Context context, Intent intent) {
		String s = intent.getStringExtra("MESSAGE_FLAG");
		if (s != null && "EXIT_SELF".equals(s))
			activity.finish();
	}
}
