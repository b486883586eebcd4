package com.velvero.activity;

import android.os.Handler;
import android.os.Message;

import com.velvero.R;
import com.velvero.view.ScaleViewNew;

class DelayedRefreshHandler extends Handler {
	final RssMainbodyPhotoActivity activity;
	@Override
	public void handleMessage(Message msg)
	{
		// Index 1 or 2 flips to that page and sets pending, so MainbodyPhotoFlipListener loads photos
		// when the flip finishes. Index 0 loads photos 0 and 1 straight into pages 1 and 2.
		this.activity.updateLayout(false);
		activity.flipPage.setPlaceholderBitmap(activity.placeholderBitmap);
		if(activity.currentIndex == 1)
		{
			activity.pending = true;
			activity.flipPage.setCurrentPage(1);
		} else
		if(activity.currentIndex == 2)
		{
			activity.pending = true;
			activity.flipPage.setCurrentPage(2);
		} else
		if(activity.currentIndex == 0)
		{
			activity.showPhoto((ScaleViewNew)activity.flipPage.getChildAt(1).findViewById(R.id.mainbody_photo_content), 0, 100);
			activity.showPhoto((ScaleViewNew)activity.flipPage.getChildAt(2).findViewById(R.id.mainbody_photo_content), 1, 100);
		}
	}
	
	DelayedRefreshHandler(RssMainbodyPhotoActivity photoActivity)
	{
		this.activity = photoActivity;
	}
}
