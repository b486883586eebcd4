package com.velvero.activity;

import com.velvero.util.Log;

class SearchTask implements Runnable {
	final SearchClickListener listener;

	SearchTask(SearchClickListener searchClickListener) {
		listener = searchClickListener;
	}

	/**
	 * Runs on a worker thread. On failure it clears loading, closes the progress dialog and sends
	 * message 20002.
	 */
	public void run() {
		try {
			listener.activity.searchFeeds(listener.activity.searchInput.getText().toString().trim());
		} catch (Exception exception) {
			listener.activity.loading = false;
			if (listener.activity.progressDialog2 != null) {
				if (listener.activity.progressDialog2.isShowing())
					listener.activity.progressDialog2.dismiss();
				listener.activity.progressDialog2 = null;
			}
			Log.errorWithThrowable("RssChannelActivity", null, exception);
			listener.activity.rssHandle.sendEmptyMessage(20002);
		}

	}
}
