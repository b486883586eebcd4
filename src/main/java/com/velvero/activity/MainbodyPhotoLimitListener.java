/*
 * Zoom-limit listener for the photo view that drives the zoom buttons: at the maximum scale next
 * is disabled, at the minimum prev is disabled, and any scaling enables both again.
 */
package com.velvero.activity;

import com.velvero.view.ScaleViewNew;

class MainbodyPhotoLimitListener implements ScaleViewNew.OnReachLimitSize {
	final RssMainbodyPhotoActivity activity;

	MainbodyPhotoLimitListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public void onMaxSizeReached()
	{
		activity.nextButton.setEnabled(false);
	}

	@Override
	public void onMinSizeReached()
	{
		activity.prevButton.setEnabled(false);
	}

	@Override
	public void onScaling()
	{
		activity.nextButton.setEnabled(true);
		activity.prevButton.setEnabled(true);
	}
}
