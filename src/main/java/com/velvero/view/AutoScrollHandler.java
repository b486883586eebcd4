package com.velvero.view;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls a DragGridView while a dragged item is held at an edge: 1 scrolls up, 2 scrolls down,
 * a quarter of the grid's height every 200 ms, until that end of the grid is reached. The grid
 * removes the messages when the item leaves the edge or the drag stops.
 */
class AutoScrollHandler extends Handler {
	final DragGridView gridView;

	AutoScrollHandler(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!gridView.dragging || gridView.getChildCount() == 0)
			return;
		int step = gridView.getHeight() / 4;
		if (msg.what == 1 && !gridView.isAtTop()) {
			gridView.smoothScrollBy(-step, 200);
			sendEmptyMessageDelayed(1, 200);
		} else if (msg.what == 2 && !gridView.isAtBottom()) {
			gridView.smoothScrollBy(step, 200);
			sendEmptyMessageDelayed(2, 200);
		}
	}
}
