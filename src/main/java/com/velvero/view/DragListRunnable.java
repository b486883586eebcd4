package com.velvero.view;

/**
 * Posted by DragListView after a drop in the delete zone: hands the dragged position to the drop
 * listener.
 */
class DragListRunnable implements Runnable {
	final DragListView listView;

	DragListRunnable(DragListView listView) {
		this.listView = listView;
	}

	public void run() {
		if (listView.dropListener != null) {
			listView.dropListener.onItemDropped(listView.dragPosition);
		}
	}
}
