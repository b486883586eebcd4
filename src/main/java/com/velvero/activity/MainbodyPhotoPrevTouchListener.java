/*
 * Touch listener that returns false for every event, so the touch is not consumed and the view's
 * normal handling still runs.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class MainbodyPhotoPrevTouchListener implements View.OnTouchListener {
	final RssMainbodyPhotoActivity activity;

	MainbodyPhotoPrevTouchListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		return false;
	}
}
