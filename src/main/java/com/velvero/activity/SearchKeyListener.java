package com.velvero.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
	final RssBaseActivity activity;

	SearchKeyListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		// Consuming the search key keeps it from acting while the dialog
		// shows.
		if (i == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
		}
	}
}
