package com.velvero.view;

import android.os.Message;

import com.velvero.activity.RssHandle;

/**
 * Receives the summary requests' replies for a SummaryReuseView.
 */
class SummaryReuseHandler extends RssHandle {
	final SummaryReuseView view;

	SummaryReuseHandler(SummaryReuseView view) {
		super(0);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.handleMessage(msg);
	}
}
