package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final RssChannelActivity activity;

	SearchTouchListener(RssChannelActivity rssChannelActivity) {
		activity = rssChannelActivity;
	}

	/**
	 * An empty URL field consumes the touch, so no click follows. Otherwise down and up swap the
	 * icon and the click goes ahead.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		String s = activity.urlInput.getText().toString().trim().toLowerCase();
		if (s == null || s.length() <= 0) {
			return true;
		}
		if (motionevent.getAction() == 0)
			activity.urlButton.setImageResource(2130837701);
		else if (motionevent.getAction() == 1)
			activity.urlButton.setImageResource(2130837700);
		return false;
	}
}
