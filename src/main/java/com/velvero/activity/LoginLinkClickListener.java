/*
 * Passes a click on the login link to RssLoginActivity.clickLogin, which does all the handling.
 */
package com.velvero.activity;

import android.view.View;

class LoginLinkClickListener implements View.OnClickListener {
	final RssLoginActivity activity;

	LoginLinkClickListener(RssLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clickLogin();
	}

}
