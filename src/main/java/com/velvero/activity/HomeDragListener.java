/*
 * When a dragged grid item is dropped, sets the home activity's ready flag back to true.
 */
package com.velvero.activity;

import com.velvero.view.DragGridView;

class HomeDragListener implements DragGridView.OnDragItemDropListener {
	final RssHomeActivity activity;

	HomeDragListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrop() {
		activity.ready = true;
	}

}
