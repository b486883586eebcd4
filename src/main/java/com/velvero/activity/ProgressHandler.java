package com.velvero.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {
	final ProgressBarDialog dialog;

	ProgressHandler(ProgressBarDialog parambar) {
		dialog = parambar;
	}

	/**
	 * Any message redraws the label from the bar. Progress 30 of max 120 gives 0.25, which
	 * percentFormat formats and which is appended to suffix.
	 */
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// The cast comes first because integer division would give 0 until the bar is full.
		double d = (double) dialog.progressBar.getProgress() / dialog.progressBar.getMax();
		SpannableString localSpannableString = new SpannableString(dialog.percentFormat.format(d));
		localSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, localSpannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.progressText.setText(dialog.suffix + localSpannableString);
	}
}
