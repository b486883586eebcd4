package com.velvero.view;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Moves the dragged item of a DragGridView to the position under the finger (msg.what) in the
 * listener's items, so the grid shows the new order while the drag goes on. A changed order turns
 * the grid's drag mode on, which tells the owner that the order is to be saved.
 */
class DragGridReorderHandler extends Handler {
	final DragGridView gridView;

	DragGridReorderHandler(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		int to = msg.what;
		int from = gridView.dragPosition;
		if (!gridView.dragging || gridView.dragListener == null || to == from)
			return;
		List items = gridView.dragListener.getItems();
		if (items == null || from < 0 || from >= items.size() || to < 0 || to >= items.size())
			return;
		items.add(to, items.remove(from));
		gridView.dragPosition = to;
		gridView.dragEnabled = true;
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}
}
