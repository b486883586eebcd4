/*
 * Positive button handler of the Renren unbind dialog. It logs out through Renren, turns the
 * Renren button back into a bind button and shows a toast. On the next tap, RenrenUnbindListener
 * checks Renren.isLoggedIn to choose between the logout dialog and authorization.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.forward.Renren;

class RenrenLogoutListener implements DialogInterface.OnClickListener {
	final RenrenUnbindListener listener;

	RenrenLogoutListener(RenrenUnbindListener renrenunbindlistener)
	{
		listener = renrenunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		Renren.logout();
		listener.activity.renrenButton.setText(R.string.rss_forward_bind);
		listener.activity.renrenButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
		Toast.makeText(listener.activity, "注销成功", Toast.LENGTH_SHORT).show();
	}
}
