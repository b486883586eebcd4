/*
 * Dialog click listener for RssMainbodyActivity whose handler takes no action for any button.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class MainbodyDialogListener implements DialogInterface.OnClickListener {
	final RssMainbodyActivity activity;

	MainbodyDialogListener(RssMainbodyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
