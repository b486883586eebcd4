/*
 * Click handler for the favorites screen's back control that calls the activity's
 * isBackKeyEnabled.
 */
package com.velvero.activity;

import android.view.View;

class FavoriteBackClickListener implements View.OnClickListener {
	final RssFavoriteActivity activity;

	FavoriteBackClickListener(RssFavoriteActivity rssfavoriteactivity)
	{
		activity = rssfavoriteactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.isBackKeyEnabled();
	}
}
