package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final RssChannelActivity activity;

	ImageTouchListener(RssChannelActivity rssChannelActivity) {
		activity = rssChannelActivity;
	}

	/**
	 * An empty search field consumes the touch, so no click follows. Otherwise down and up swap
	 * the search button's icon and the click goes ahead.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		String s = activity.searchInput.getText().toString().trim();
		if (s == null || s.length() <= 0) {
			return true;
		}
		if (motionevent.getAction() == 0)
			activity.searchButton.setImageResource(2130837673);
		else if (motionevent.getAction() == 1)
			activity.searchButton.setImageResource(2130837672);
		return false;
	}
}
