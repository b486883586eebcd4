package com.velvero.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a DragGridView drag on a long press: the caller's long-click listener runs first, then
 * the pressed cell is drawn into a bitmap, enlarged, and floated over its place while the cell is
 * hidden and item clicks are held back until the drop.
 */
class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGridView gridView;

	DragGridLongClickListener(DragGridView gridView) {
		this.gridView = gridView;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (gridView.userLongClickListener != null) {
			gridView.userLongClickListener.onItemLongClick(parent, view, position, id);
		}
		if (gridView.dragging || view.getWidth() <= 0 || view.getHeight() <= 0)
			return false;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		gridView.cacheBitmap = bitmap;
		gridView.dragBitmap = gridView.scaleBitmap(bitmap);
		// The enlarged image is centred on the cell.
		gridView.offsetX = (gridView.dragBitmap.getWidth() - view.getWidth()) / 2;
		gridView.offsetY = (gridView.dragBitmap.getHeight() - view.getHeight()) / 2;
		gridView.dragPosition = position;
		gridView.lastPosition = position;
		gridView.originalView = view;
		gridView.savedClickListener = gridView.getOnItemClickListener();
		gridView.setOnItemClickListener(null);
		gridView.dragging = true;
		view.setVisibility(View.INVISIBLE);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		gridView.startDrag(location[0], location[1]);
		return true;
	}
}
