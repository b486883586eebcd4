/*
 * Opens RssAccountsListActivity when the attached view is clicked, using the held
 * RssSettingActivity both to build the intent and to start it.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class AccountsClickListener implements View.OnClickListener {
	final RssSettingActivity activity;

	AccountsClickListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RssAccountsListActivity.class);
		activity.startActivity(intent);
	}
}
