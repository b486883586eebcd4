/*
 * Message handler, built with an int passed to RssHandle, that forwards every message to the
 * owning activity's handleMessage.
 */
package com.velvero.activity;

import android.os.Message;

class BaseHandler extends RssHandle {
	final RssBaseActivity activity;

	BaseHandler(RssBaseActivity rssbaseactivity, int i) {
		super(i);
		activity = rssbaseactivity;
	}

	public void handleMessage(Message message) {
		activity.handleMessage(message);
	}
}
