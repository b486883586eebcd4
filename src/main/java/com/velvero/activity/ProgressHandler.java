/*
 * Redraws a progress dialog's text whenever any message arrives, ignoring what the message holds.
 */
package com.velvero.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {
	final ProgressBarDialog dialog;

	ProgressHandler(ProgressBarDialog progressBarDialog) {
		dialog = progressBarDialog;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		// The fraction comes from the bar itself, so the text follows whatever progress was last
		// set. Example: progress 30 of max 120 gives 0.25 before formatting.
		double fraction = (double) dialog.progressBar.getProgress() / dialog.progressBar.getMax();
		SpannableString percentText = new SpannableString(dialog.percentFormat.format(fraction));
		percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.progressText.setText(dialog.suffix + percentText);
	}
}
