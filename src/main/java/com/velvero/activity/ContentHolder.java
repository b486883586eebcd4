/*
 * Per-row view holder for ContentAdapter: title is filled for text rows, image for image rows, and
 * text keeps the image row's current item text.
 */
package com.velvero.activity;

import android.widget.ImageView;

import com.velvero.view.RssCustomTextView;

class ContentHolder {
	final ContentAdapter adapter;

	RssCustomTextView title;
	String text;
	ImageView image;

	ContentHolder(ContentAdapter contentadapter)
	{
		adapter = contentadapter;
		// Starts non-null so ContentAdapter can take its hash code on the first image bind.
		text = "";
	}
}
