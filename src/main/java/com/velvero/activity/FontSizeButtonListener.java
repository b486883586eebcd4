/*
 * Clicking the font size option shows the settings activity's managed dialog with id 4.
 */
package com.velvero.activity;

import android.view.View;

class FontSizeButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	FontSizeButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(4);
	}
}
