/*
 * Edge listener for the photo view that stores the left and right flags on the activity as
 * dragEnabled and touchEnabled. The flip listener reads these to allow a flip to the previous or
 * next page. Top and bottom edges are ignored.
 */
package com.velvero.activity;

import com.velvero.view.ScaleViewNew;

class MainbodyPhotoBorderListener implements ScaleViewNew.OnBorderReachListener {
	final RssMainbodyPhotoActivity activity;

	MainbodyPhotoBorderListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public void onBottomReached(boolean flag)
	{
	}

	@Override
	public void onLeftReached(boolean flag)
	{
		activity.dragEnabled = flag;
	}

	@Override
	public void onRightReached(boolean flag)
	{
		activity.touchEnabled = flag;
	}

	@Override
	public void onTopReached(boolean flag)
	{
	}
}
