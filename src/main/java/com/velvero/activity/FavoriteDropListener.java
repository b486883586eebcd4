/*
 * Drop callback for the drag list: the dropped item's index is handed to the activity's
 * deleteFavorite.
 */
package com.velvero.activity;

import com.velvero.view.DragListView;

class FavoriteDropListener implements DragListView.DropListener {
	final RssFavoriteActivity activity;

	FavoriteDropListener(RssFavoriteActivity rssfavoriteactivity) {
		activity = rssfavoriteactivity;
	}

	public void onItemDropped(int i) {
		activity.deleteFavorite(i);
	}
}
