/*
 * Touch listener set on each menu item. It forwards the event, with the item's index in the menu,
 * to the item listener and consumes it.
 */
package com.velvero.util;

import android.view.MotionEvent;
import android.view.View;

class RssMenuTouchListener implements View.OnTouchListener{
	final RssMenu menu;

	RssMenuTouchListener(RssMenu menu) {
		this.menu = menu;
	}

	public boolean onTouch(View itemView, MotionEvent event) {
		int itemIndex = menu.items.indexOf(itemView);

		menu.itemTouchListener.onItemTouch(itemIndex, itemView, event);

		return true;
	}
}
