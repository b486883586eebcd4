package com.velvero.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a DragListView drag on a long press: the pressed row is drawn into a bitmap and floated
 * over its place on the screen, held at its middle.
 */
class DragListLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragListView listView;

	DragListLongClickListener(DragListView listView) {
		this.listView = listView;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0)
			return false;
		listView.dragPosition = position;
		listView.lastPosition = position;
		listView.parentView = view;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int[] location = new int[2];
		listView.getLocationOnScreen(location);
		listView.touchOffsetY = view.getHeight() / 2;
		listView.itemOffsetY = location[1];
		listView.showDragImage(bitmap, view.getTop() + listView.touchOffsetY);
		return true;
	}
}
