/*
 * Scroll listener for the summary list that hides the header image while the list is at its very
 * top and shows it otherwise.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AbsListView;

class ScrollVisibilityListener implements AbsListView.OnScrollListener {
	final RssSummaryActivity activity;

	ScrollVisibilityListener(RssSummaryActivity rsssummaryactivity)
	{
		activity = rsssummaryactivity;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// The list counts as at the top when its first visible row is position 0 and that row's
		// top is not above the top padding. If no child is laid out yet, the image is shown.
		if(abslistview.getFirstVisiblePosition() == 0 && abslistview.getChildAt(0) != null && abslistview.getChildAt(0).getTop() >= abslistview.getPaddingTop())
			activity.headerImage.setVisibility(View.INVISIBLE);
		else
			activity.headerImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
	}
}
