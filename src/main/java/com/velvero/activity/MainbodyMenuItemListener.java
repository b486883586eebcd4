/*
 * Popup-menu listener for the article screen that acts on the current article holder by item
 * index: 0 forwards, 1 toggles the favorite mark, 2 opens the font size dialog and 3 opens the
 * link. Other indices do nothing. The menu is dismissed after any item.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.R;
import com.velvero.util.RssMenuOnItemTouchListener;

class MainbodyMenuItemListener extends RssMenuOnItemTouchListener {
	final RssMainbodyActivity activity;

	MainbodyMenuItemListener(RssMainbodyActivity rssmainbodyactivity, int ai[])
	{
		super(ai);
		activity = rssmainbodyactivity;
	}

	@Override
	public void onItemClicked(int i, View view, MotionEvent motionevent)
	{
		switch(i)
		{
		default:
			break;

		case 0:
			activity.currentHolder.forward();
			break;

		case 1:
			// A marked article is unmarked and any other is marked, and each case shows its own
			// toast.
			if(activity.isFavorite(activity.currentHolder.summaryData))
			{
				activity.unmarkFavorite(activity.currentHolder.summaryData);
				activity.showToast(R.string.favorite_removed, 500);
			} else
			{
				activity.markFavorite(activity.currentHolder.summaryData);
				activity.showToast(R.string.favorite_added, 500);
			}
			break;

		case 2:
			activity.showFontSizeDialog();
			break;

		case 3:
			activity.currentHolder.openLink();
			break;
		}
		activity.menu.dismiss();
	}
}
