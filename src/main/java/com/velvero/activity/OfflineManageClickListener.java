/*
 * Opens RssOfflineManageActivity when the attached view is clicked, using the held
 * RssSettingActivity to build and start the intent.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class OfflineManageClickListener implements View.OnClickListener {
	final RssSettingActivity activity;

	OfflineManageClickListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RssOfflineManageActivity.class);
		activity.startActivity(i);
	}
}
