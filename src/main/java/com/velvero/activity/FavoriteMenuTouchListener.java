/*
 * Popup-menu item listener for the favorites screen that shows the clear dialog for whichever item
 * is tapped and then closes the menu. The int array is passed straight to the base
 * RssMenuOnItemTouchListener.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.util.RssMenuOnItemTouchListener;

class FavoriteMenuTouchListener extends RssMenuOnItemTouchListener {
	final RssFavoriteActivity activity;

	FavoriteMenuTouchListener(RssFavoriteActivity rssfavoriteactivity, int ai[])
	{
		super(ai);
		activity = rssfavoriteactivity;
	}

	@Override
	public void onItemClicked(int i, View view, MotionEvent motionevent)
	{
		activity.showClearDialog();
		activity.menu.dismiss();
	}
}
