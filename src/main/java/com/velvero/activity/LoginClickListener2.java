package com.velvero.activity;

import android.view.View;

/**
 * Forwards clicks to the activity's clickLogin and holds no state of its own.
 */
class LoginClickListener2 implements View.OnClickListener {
	final RssLoginActivity activity;

	LoginClickListener2(RssLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clickLogin();
	}

}
