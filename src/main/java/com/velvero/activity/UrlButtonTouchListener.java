/*
 * Touch handler for the add-URL button. An empty URL field consumes the touch, so no click
 * follows. Otherwise the button shows its pressed icon on down and its normal icon on up.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.R;

class UrlButtonTouchListener implements View.OnTouchListener {
	final RssChannelActivity activity;

	UrlButtonTouchListener(RssChannelActivity rssChannelActivity) {
		activity = rssChannelActivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		String url = activity.urlInput.getText().toString().trim().toLowerCase();
		if (url == null || url.length() <= 0) {
			return true;
		}
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
			activity.urlButton.setImageResource(R.drawable.channel_add_url_btn_pressed);
		else if (motionevent.getAction() == MotionEvent.ACTION_UP)
			activity.urlButton.setImageResource(R.drawable.channel_add_url_btn);
		// Returning false lets the touch go on to the button's own click handling.
		return false;
	}
}
