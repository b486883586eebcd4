package com.velvero.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.velvero.R;

/**
 * 菜单项按下时切换背景，在项内抬起时回调点击
 */

public abstract class RssMenuOnItemTouchListener implements RssMenu.OnItemTouchListener {

	/**
	 * Called on ACTION_UP only inside the item's visible rect, so dragging off an item cancels the
	 * click. ACTION_CANCEL never clicks.
	 */
	public abstract void onItemClicked(int i, View itemView, MotionEvent event);

	private int pressedBackgroundResId = R.color.menu_item_pressed;

	private Drawable savedBackground;

	/**
	 * resArray is not used.
	 */
	public RssMenuOnItemTouchListener(int[] resArray) {
	}

	public void onItemTouch(int index, View itemView, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The item must contain R.id.main_menu_text. Its background is kept here and restored
			// on ACTION_UP or ACTION_CANCEL.
			savedBackground = itemView.findViewById(R.id.main_menu_text).getBackground();

			itemView.findViewById(R.id.main_menu_text).setBackgroundResource(pressedBackgroundResId);

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Rect localVisibleRect = new Rect();

			itemView.getLocalVisibleRect(localVisibleRect);

			if (event.getAction() == MotionEvent.ACTION_UP
					&& localVisibleRect.contains((int) event.getX(), (int) event.getY())) {
				onItemClicked(index, itemView, event);
			}

			itemView.findViewById(R.id.main_menu_text).setBackgroundDrawable(savedBackground);

			savedBackground = null;
		}
	}
}
