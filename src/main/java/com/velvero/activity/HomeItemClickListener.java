/*
 * Handles taps on home grid items while the adapter is not in edit mode. A tap opens the source's
 * summary or first asks to confirm a download.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velvero.database.RssSourceData;
import com.velvero.util.RssUtil;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final RssHomeActivity activity;

	HomeItemClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!activity.infoAdapter.isEditing()) {
			RssHomeActivity.lastPosition = position;
			RssSourceData sourceData = (RssSourceData) activity.sourceList.get(position);
			// The summary opens directly when the network type is 0, when downloads are allowed,
			// or when wifiFlag is not "1". Otherwise a confirmation is shown.
			if (RssUtil.getNetworkType(activity.connectivityManager) == 0 || RssUtil
					.isDownloadAllowed(activity.preferences, activity.connectivityManager)
					|| !sourceData.wifiFlag.equals("1")) {
				activity.showSummary(sourceData);
			} else {
				activity.showDownloadConfirm(sourceData);
			}
		}
	}
}
