/*
 * Acts only from the second home page: it selects tab 0 and flips the widget back. For any
 * pageIndex other than 1 the click does nothing.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.view.FlipPageWidget.SnapDirectionFlag;

class PrevPageClickListener implements View.OnClickListener {
	final RssHomeActivity activity;

	PrevPageClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.pageIndex == 1) {
			activity.updateTabState(0);
			activity.flipPage.flip(SnapDirectionFlag.FLIP_DIRECTION_PRE);
		}
	}
}
