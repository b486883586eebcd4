/*
 * On click, takes the RssOfflineData stored as the clicked view's tag and passes it to the
 * schedule activity's downloadItem through the list adapter.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.offline.RssOfflineData;

class OfflineDeleteClickListener implements View.OnClickListener {
	final RssOfflineScheduleActivity.OfflineListAdapter adapter;

	OfflineDeleteClickListener(RssOfflineScheduleActivity.OfflineListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		RssOfflineData offlineData = (RssOfflineData) v.getTag();
		adapter.activity.downloadItem(offlineData);
	}
}
