/*
 * Flip listener for the photo pager. onOverFlip runs when a flip lands on page i: it makes i the
 * current index, resets the zoom of the middle page, moves the seek bar and updates the caption.
 * onViewRecycled fills pages with photos: it first finishes a load left pending by
 * DelayedRefreshHandler, then loads a neighbouring photo into the recycled page. Flips are allowed
 * only while the edge flags set by the border listener are true.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.R;
import com.velvero.database.RssMainbodyData;
import com.velvero.util.Log;
import com.velvero.view.IFlipWidgetListener;
import com.velvero.view.ScaleViewNew;

class MainbodyPhotoFlipListener implements IFlipWidgetListener {
	final RssMainbodyPhotoActivity activity;

	
	MainbodyPhotoFlipListener(RssMainbodyPhotoActivity rssmainbodyphotoactivity)
	{
		activity = rssmainbodyphotoactivity;
	}

	@Override
	public void onViewRecycled(View view, boolean flag)
	{
		if(activity.pending)
		{
			// pending is cleared first, so the current and previous photos load once per refresh.
			activity.pending = false;
			ScaleViewNew scaleviewnew = (ScaleViewNew)activity.flipPage.getChildAt(1).findViewById(R.id.mainbody_photo_content);
			// Child 1 gets the current photo and child 0 the one before it, when there is one.
			activity.showPhoto(scaleviewnew, activity.currentIndex, 0);
			if(activity.currentIndex - 1 >= 0)
				activity.showPhoto((ScaleViewNew)activity.flipPage.getChildAt(0).findViewById(R.id.mainbody_photo_content), activity.currentIndex - 1, 0);
		}
		// Skipped on the first and last photo. Example: currentIndex 3 of 10 with flag true loads
		// photo 4 into the recycled view; with flag false it loads photo 2.
		if(activity.currentIndex != 0 && view != null && activity.currentIndex + 1 != activity.totalCount)
		{
			int j;
			if(flag)
				j = activity.currentIndex + 1;
			else
				j = activity.currentIndex - 1;
			activity.showPhoto((ScaleViewNew)view.findViewById(R.id.mainbody_photo_content), j, 0);
		}
	}

	@Override
	public boolean canFlipPrevious()
	{
		return activity.dragEnabled;
	}

	@Override
	public boolean canFlipNext()
	{
		return activity.touchEnabled;
	}

	@Override
	public boolean onOverFlip(int i)
	{
		RssMainbodyData mainbodyData;
		activity.currentIndex = i;
		try
		{
			ScaleViewNew scaleviewnew = (ScaleViewNew)activity.flipPage.getChildAt(1).findViewById(R.id.mainbody_photo_content);
			scaleviewnew.resetRect();
		}
		catch(Exception e)
		{
			Log.errorWithThrowable("RssMainbodyPhotoActivity", null, e);
			System.gc();
			System.gc();
			return true;
		}
		// The seek bar runs from 0 to totalCount - 1, so 10 photos give a max of 9.
		activity.seekBar.setMax(activity.totalCount - 1);
		activity.seekBar.setProgress(activity.currentIndex);
		if(activity.captionLayout.getVisibility() != View.GONE)
		{
			// The caption falls back to empty when the list is missing or shorter than the index.
			if(activity.mainbodyList != null && activity.currentIndex <= activity.mainbodyList.size() - 1)
			{
				mainbodyData = (RssMainbodyData)activity.mainbodyList.get(activity.currentIndex);
				activity.setCaption(mainbodyData.htmlData);
			} else
			{
				activity.setCaption("");
			}
		}
		// Each completed flip adds one to both counters.
		activity.addSettingCount("P_BFLIP", 1);
		activity.addSettingCount("P_HFLIP", 1);
		return true;
	}

	@Override
	public void onPageChanged(int i)
	{
		activity.nextButton.setEnabled(true);
		activity.prevButton.setEnabled(false);
	}
}
