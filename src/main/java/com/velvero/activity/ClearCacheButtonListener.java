/*
 * Shows the clear-cache confirmation, dialog 3 of the settings activity, whenever its view is
 * clicked.
 */
package com.velvero.activity;

import android.view.View;

class ClearCacheButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	ClearCacheButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens dialog 3, which ClearCacheCancelListener closes.
		activity.showDialog(3);
	}
}
