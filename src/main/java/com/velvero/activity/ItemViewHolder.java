/*
 * Holds the title text and checkbox views of one list row so they can be reused.
 */
package com.velvero.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder {
	TextView title;
	CheckBox checkBox;
}
