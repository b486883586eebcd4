package com.velvero.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
	final RssBaseActivity activity;

	SearchKeyListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		// 84 is KEYCODE_SEARCH. Consuming it keeps the search key from acting while the dialog
		// shows.
		if (i == 84) {
			return true;
		} else {
			return false;
		}
	}
}
