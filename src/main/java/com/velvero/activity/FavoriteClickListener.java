/*
 * On click, opens RssFavoriteActivity for a result with request code 603, so the outcome returns
 * to the home activity.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	final RssHomeActivity activity;

	FavoriteClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RssFavoriteActivity.class);
		activity.startActivityForResult(i, 603);
	}
}
