/*
 * On click, opens RssLoginActivity from the edit-forward screen for a result using request code 0.
 */
package com.velvero.activity;

import android.view.View;

class LoginNavigateListener implements View.OnClickListener {
	final RssEditForwardActivity activity;

	LoginNavigateListener(RssEditForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResultWith(activity, RssLoginActivity.class,
				0);
	}
}
