/*
 * Runs the search off the UI thread with the trimmed search text. On any exception it clears the
 * loading flag, closes and drops the progress dialog, logs the error and sends message 20002 to
 * rssHandle.
 */
package com.velvero.activity;

import com.velvero.util.Log;

class SearchTask implements Runnable {
	final SearchClickListener listener;

	SearchTask(SearchClickListener searchClickListener) {
		listener = searchClickListener;
	}

	public void run() {
		try {
			listener.activity.searchFeeds(listener.activity.searchInput.getText().toString().trim());
		} catch (Exception exception) {
			listener.activity.loading = false;
			if (listener.activity.messageDialog != null) {
				if (listener.activity.messageDialog.isShowing())
					listener.activity.messageDialog.dismiss();
				listener.activity.messageDialog = null;
			}
			Log.errorWithThrowable("RssChannelActivity", null, exception);
			listener.activity.rssHandle.sendEmptyMessage(20002);
		}

	}
}
