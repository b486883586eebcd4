package com.velvero.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for article titles and body text. The int given with the text is a Typeface style
 * (0 normal, 1 bold).
 */
public class RssCustomTextView extends TextView {

	public RssCustomTextView(Context context) {
		super(context);
	}

	public RssCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RssCustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitle(String title, int style) {
		setText(title, style);
	}

	public void setText(String text, int style) {
		setTypeface(Typeface.defaultFromStyle(style));
		setText(text);
	}
}
