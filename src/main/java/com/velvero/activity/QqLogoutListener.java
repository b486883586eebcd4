/*
 * Positive button handler of the QQ unbind dialog that logs the account out. It blanks the stored
 * account, password and session id, and the uin and password held by the shared forward data. It
 * then turns the forward button back into a bind button and shows a toast.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.datamodel.RssForwardMicroData;

class QqLogoutListener implements DialogInterface.OnClickListener {
	final QqUnbindListener listener;

	QqLogoutListener(QqUnbindListener qqunbindlistener)
	{
		listener = qqunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		SharedPreferences.Editor editor = listener.activity.prefs.edit();
		editor.putString("account", "");
		editor.putString("pwd", "");
		editor.putString("sid", "");
		// commit writes synchronously, so the blank values are stored before the button changes.
		editor.commit();
		// Blanking these in memory as well makes QqUnbindListener see no account on the next tap
		// and open the login screen.
		RssForwardMicroData.getInstance().setUin("");
		RssForwardMicroData.getInstance().setPassword("");
		listener.activity.forwardButton.setText(R.string.rss_forward_bind);
		listener.activity.forwardButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
		Toast.makeText(listener.activity, "注销成功", Toast.LENGTH_SHORT).show();
	}
}
