/*
 * Dialog button listener created with the owning RssBaseActivity, which it stores in a final
 * field.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseBookmarkDismissListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseBookmarkDismissListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	/**
	 * Just closes the dialog, whichever button was pressed.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
