/*
 * Clicking the image download option shows the settings activity's managed dialog with id 1.
 */
package com.velvero.activity;

import android.view.View;

class DownloadImageButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	DownloadImageButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1);

	};
}
