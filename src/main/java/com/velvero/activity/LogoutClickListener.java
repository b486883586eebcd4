/*
 * Logs out only when the shared forward data reports a logged-in user. It blanks the stored
 * account, pwd and sid, sets uin and sid to null, closes the progress dialog, and finishes with
 * result code 700.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;

class LogoutClickListener implements View.OnClickListener {
	final RssLoginActivity activity;

	LogoutClickListener(RssLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When no user is logged in, the click does nothing at all.
		if (RssForwardMicroData.getInstance().isLoggedIn()) {
			// 保存到SharePreference
			activity.prefsEditor.putString("account", "");
			activity.prefsEditor.putString("pwd", "");
			activity.prefsEditor.putString("sid", "");
			activity.prefsEditor.commit();

			RssForwardMicroData.getInstance().setUin(null);
			RssForwardMicroData.getInstance().setSid(null);
			activity.processDialog.dismiss();
			Intent i = new Intent();
			activity.setResult(700, i);
			activity.finish();
		}
	}

}
