package com.velvero.activity;

import android.view.View;

/**
 * Click handler that only calls isBackKeyEnabled on the favorites activity.
 */
class FavoriteClickListener2 implements View.OnClickListener {
	final RssFavoriteActivity activity;

	FavoriteClickListener2(RssFavoriteActivity rssfavoriteactivity)
	{
		activity = rssfavoriteactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.isBackKeyEnabled();
	}
}
