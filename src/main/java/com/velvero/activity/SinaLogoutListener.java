package com.velvero.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velvero.forward.SinaWeibo;

class SinaLogoutListener implements DialogInterface.OnClickListener {
	final SinaUnbindListener listener;

	SinaLogoutListener(SinaUnbindListener sinaunbindlistener)
	{
		listener = sinaunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		SinaWeibo.logout();
		listener.activity.sinaWeiboButton.setText(2131361881);
		listener.activity.sinaWeiboButton.setBackgroundResource(2130837548);
		Toast.makeText(listener.activity, "注销成功", 0).show();
	}
}
