/*
 * On click, counts one N_ADD setting event and then opens RssChannelActivity for a result under
 * request code 601.
 */
package com.velvero.activity;

import android.view.View;

class ChannelAddClickListener implements View.OnClickListener {
	final RssHomeActivity activity;

	ChannelAddClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addSettingCount("N_ADD", 1);
		activity.startActivityForResultWith(
				activity,
				RssChannelActivity.class,
				601);
	}
}
