package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.R;

class SearchButtonTouchListener implements View.OnTouchListener {
	final RssChannelActivity activity;

	SearchButtonTouchListener(RssChannelActivity rssChannelActivity) {
		activity = rssChannelActivity;
	}

	/**
	 * An empty search field consumes the touch, so no click follows. Otherwise down and up swap
	 * the search button's icon and the click goes ahead.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		String keyword = activity.searchInput.getText().toString().trim();
		if (keyword == null || keyword.length() <= 0) {
			return true;
		}
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
			activity.searchButton.setImageResource(R.drawable.channel_search_btn_pressed);
		else if (motionevent.getAction() == MotionEvent.ACTION_UP)
			activity.searchButton.setImageResource(R.drawable.channel_search_btn);
		return false;
	}
}
