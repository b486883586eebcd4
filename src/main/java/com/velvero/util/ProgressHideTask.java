/*
 * Runnable run on the UI thread that hides the progress bar while keeping its layout space, then
 * cancels the timer.
 */
package com.velvero.util;

import android.widget.ProgressBar;

class ProgressHideTask implements Runnable {
	final CloseProgressTimerTask task;
	
	ProgressHideTask(CloseProgressTimerTask timertask) {
		super();
		task = timertask;
	}

	public void run() {
		task.progressBar.setVisibility(ProgressBar.INVISIBLE);
		task.timer.cancel();
	}
}
