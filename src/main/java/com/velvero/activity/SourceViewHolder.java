/*
 * View holder for SourceListAdapter rows, holding the title, the URL subtitle and the button.
 */
package com.velvero.activity;

import android.widget.Button;
import android.widget.TextView;

class SourceViewHolder {
	Button button;
	TextView subtitle;
	TextView title;

	SourceViewHolder()
	{
	}
}
