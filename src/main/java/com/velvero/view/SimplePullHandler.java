package com.velvero.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs SimplePull's messages: 0 a release that does not refresh, 1 a release past the threshold,
 * 2 startRefresh, 3 stopRefresh. While refreshing, the header is held at the threshold and other
 * releases leave it alone; stopping closes it and allows the next over-scroll.
 */
class SimplePullHandler extends Handler {
	final SimplePull pull;

	SimplePullHandler(SimplePull pull) {
		this.pull = pull;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!pull.refreshing) {
				pull.dispatchPullDown(0);
				pull.pullListener.onPullCancel();
			}
			break;
		case 1:
		case 2:
			if (!pull.refreshing) {
				pull.refreshing = true;
				pull.dispatchPullDown(pull.threshold);
				pull.pullListener.onRefresh();
			}
			break;
		case 3:
			pull.refreshing = false;
			pull.hasTriggered = false;
			pull.dispatchPullDown(0);
			pull.pullListener.onPullEnd();
			break;
		}
	}
}
