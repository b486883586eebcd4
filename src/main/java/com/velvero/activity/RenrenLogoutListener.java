package com.velvero.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velvero.forward.Renren;

/**
 * Confirm button of the Renren unbind dialog. It logs out, resets the Renren button's text and
 * background, and shows a toast.
 */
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
		listener.activity.renrenButton.setText(2131361881);
		listener.activity.renrenButton.setBackgroundResource(2130837548);
		Toast.makeText(listener.activity, "注销成功", 0).show();
	}
}
