/*
 * Holds the views of one home grid cell and its image download callback, so a recycled cell can be
 * filled again without new view lookups.
 */
package com.velvero.activity.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class HomeViewHolder{
	final RssHomeInfoAdapter owner;
	
	ViewGroup container;
	ImageView imageView;
	TextView titleView;
	RssHomeImageHandle callback;
	
	HomeViewHolder(RssHomeInfoAdapter adapter){
		owner = adapter;
	}
}
