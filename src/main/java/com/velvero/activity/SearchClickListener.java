/*
 * Starts a feed search from the search field. A tap does nothing while a search is running or when
 * the field is empty, and shows a toast when there is no network. Otherwise it shows a progress
 * dialog and runs SearchTask on a new thread.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.util.RssUtil;

class SearchClickListener implements View.OnClickListener {
	final RssChannelActivity activity;

	SearchClickListener(RssChannelActivity rssChannelActivity) {
		activity = rssChannelActivity;
	}

	public void onClick(View view) {
		if (activity.loading)
			return;
		activity.emptyResultsPanel.setVisibility(View.GONE);
		String keyword = activity.searchInput.getText().toString().trim();
		if (keyword == null || keyword.length() <= 0)
			return;
		if (RssUtil.getNetworkType(activity.connectivityManager) == 0) {
			activity.showToast("\u8054\u7F51\u5931\u8D25,\u8BF7\u7A0D\u540E\u518D\u8BD5");
			return;
		} else {
			// loading is set before the thread starts, so a second tap during the search returns
			// at once. SearchTask clears it on failure.
			activity.loading = true;
			activity.messageDialog = RssBaseActivity.showMessageDialog(30000, "\u6B63\u5728\u641C\u7D22", false, activity);
			(new Thread(new SearchTask(this))).start();
			return;
		}
	}
}
