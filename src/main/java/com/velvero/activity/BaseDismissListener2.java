package com.velvero.activity;

import android.content.DialogInterface;

class BaseDismissListener2 implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseDismissListener2(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	/**
	 * Just closes the dialog, whichever button was pressed.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
