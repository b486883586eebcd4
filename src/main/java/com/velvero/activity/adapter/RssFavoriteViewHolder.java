/*
 * Holds the title, summary, image and container views of one favorites list row, along with the
 * adapter that created it.
 */
package com.velvero.activity.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏列表holder
 */
class RssFavoriteViewHolder {

	final RssFavoriteInfoAdapter adapter;

	TextView titleView;
	TextView summaryView;
	ImageView imageView;
	ViewGroup container;

	RssFavoriteViewHolder(RssFavoriteInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
