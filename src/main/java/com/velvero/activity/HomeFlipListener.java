/*
 * Links the home flip widget to RssHomeActivity. Flips in either direction are allowed only while
 * ready is true.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.view.IFlipWidgetListener;

class HomeFlipListener implements IFlipWidgetListener {
	final RssHomeActivity activity;

	HomeFlipListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewRecycled(View v, boolean isforward) {

	}

	@Override
	public boolean canFlipNext() {
		return activity.ready;
	}

	@Override
	public boolean canFlipPrevious() {
		return activity.ready;
	}

	@Override
	public boolean onOverFlip(int i) {
		return false;
	}

	@Override
	public void onPageChanged(int i) {
		// The new page is compared with the old pageIndex before it is overwritten: a higher page
		// selects tab 1, a lower one selects tab 0, and the same page changes nothing.
		if (i > activity.pageIndex) {
			activity.updateTabState(1);
		} else if (i < activity.pageIndex) {
			activity.updateTabState(0);
		}
		activity.pageIndex = i;
	}
}
