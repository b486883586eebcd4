/*
 * Click handler that scrolls the favorites list back to its first row.
 */
package com.velvero.activity;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
	final RssFavoriteActivity activity;

	ScrollToTopListener(RssFavoriteActivity rssfavoriteactivity)
	{
		activity = rssfavoriteactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.listView.setSelection(0);
	}
}
