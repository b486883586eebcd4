/*
 * TimerTask that dismisses a dialog when it fires, then cancels its Timer so no further tasks run,
 * and drops both references. It runs on the Timer's thread.
 */
package com.velvero.util;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

public class CloseDialogTimerTask extends TimerTask {
	private Timer timer = null;
	private Dialog dialog = null;

	public CloseDialogTimerTask(Timer timer,Dialog dialog){
		super();
		this.timer = timer;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		this.dialog.dismiss();
		this.timer.cancel();  //让Timer立刻结束
		this.timer=null;
		this.dialog = null;
	}
}
