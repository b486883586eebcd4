/*
 * Dialog button listener that dismisses the dialog, returns to RssLanchActivity with
 * LOGOUT_FLAG_KEY set to 1, and finishes the owning activity.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class BaseUpdateExitListener implements DialogInterface.OnClickListener {
	final RssBaseActivity activity;

	BaseUpdateExitListener(RssBaseActivity rssbaseactivity) {
		activity = rssbaseactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// The dialog is dismissed first so it is not left attached to the activity that finish
		// then closes.
		dialoginterface.dismiss();
		Bundle bundle = new Bundle();
		bundle.putInt("LOGOUT_FLAG_KEY", 1);
		Intent intent = new Intent(activity, RssLanchActivity.class);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above the launch screen.
		// LOGOUT_FLAG_KEY 1 marks the logout.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
