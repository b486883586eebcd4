package com.velvero.activity;

import android.view.View;

import com.velvero.view.FlipPageWidget.SnapDirectionFlag;

class NextPageClickListener implements View.OnClickListener {
	final RssHomeActivity activity;

	NextPageClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only from page 0, and loads page 1 before starting the forward flip.
		if (activity.pageIndex == 0) {
			activity.updateTabState(1);
			activity.flipPage.flip(SnapDirectionFlag.FLIP_DIRECTION_NEXT);
		}
	}
}
