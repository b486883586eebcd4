/*
 * Opens RssHelpActivity when the attached view is clicked, using the held RssSettingActivity to
 * build and start the intent.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
	final RssSettingActivity activity;

	HelpClickListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RssHelpActivity.class);
		activity.startActivity(i);
	}
}
