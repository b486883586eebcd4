/*
 * Receives scroll callbacks from the home flip widget and ignores both values.
 */
package com.velvero.activity;

import com.velvero.view.FlipPageWidget.OnScrollListener;

class HomeFlipScrollListener implements OnScrollListener {
	final RssHomeActivity activity;

	HomeFlipScrollListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(int value1, int value2) {

	}
}
