/*
 * Touch listener for the photo screen's caption that returns true for every event, so the caption
 * consumes the touches and they do not reach the views beneath it.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class CaptionTouchListener implements View.OnTouchListener {
	final RssMainbodyPhotoActivity activity;

	CaptionTouchListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		return true;
	}
}
