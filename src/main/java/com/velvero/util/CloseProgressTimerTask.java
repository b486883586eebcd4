/*
 * TimerTask that, when fired, posts a ProgressHideTask to the activity's UI thread, which hides
 * the bar and cancels the timer. timer and progressBar are package-visible so that task can read
 * them.
 */
package com.velvero.util;

import android.app.Activity;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class CloseProgressTimerTask extends TimerTask {
	Timer timer = null;
	private Activity activity = null;
	ProgressBar progressBar = null;

	public CloseProgressTimerTask(Timer timer,Activity activity,ProgressBar progressBar){
		super();
		this.timer = timer;
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new ProgressHideTask(this));
	}

}
