/*
 * Click handler for a photo page that starts the fade-out animation on the caption while it is
 * visible. Otherwise the click does nothing.
 */
package com.velvero.activity;

import android.view.View;

class MainbodyPhotoPageClickListener implements View.OnClickListener {
	final RssMainbodyPhotoActivity activity;

	MainbodyPhotoPageClickListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public void onClick(View view)
	{
		
		if(activity.captionLayout.getVisibility() == View.VISIBLE)
		{
			activity.captionLayout.startAnimation(activity.fadeOutAnimation);
			return;
		}
	}
}
