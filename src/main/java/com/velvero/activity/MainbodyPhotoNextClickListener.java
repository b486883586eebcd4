/*
 * Runs checkScaleLimit(0.05F, 4) on the ScaleViewNew of the centre page, child 1 of flipPage, when
 * next is clicked. The view is looked up on each click because the flip widget reloads its pages.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.R;
import com.velvero.view.ScaleViewNew;

class MainbodyPhotoNextClickListener implements View.OnClickListener {
	final RssMainbodyPhotoActivity activity;

	MainbodyPhotoNextClickListener(RssMainbodyPhotoActivity photoActivity)
	{
		activity = photoActivity;
	}

	@Override
	public void onClick(View view)
	{
		((ScaleViewNew)activity.flipPage.getChildAt(1).findViewById(R.id.mainbody_photo_content)).checkScaleLimit(0.05F, 4);
		// Re-enables prevButton, which onMinSizeReached in MainbodyPhotoLimitListener disables.
		if(!activity.prevButton.isEnabled())
			activity.prevButton.setEnabled(true);
	}
}
