package com.velvero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box whose state the forward screen sets from the bound accounts.
 */
public class RssCheckBox extends CheckBox {

	public RssCheckBox(Context context) {
		super(context);
	}

	public RssCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckedState(boolean checked) {
		setChecked(checked);
	}
}
