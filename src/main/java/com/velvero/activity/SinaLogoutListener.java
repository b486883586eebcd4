/*
 * Positive button handler of the Sina Weibo unbind dialog. It logs out through SinaWeibo, turns
 * the Weibo button back into a bind button and shows a toast. SinaUnbindListener then checks
 * SinaWeibo.isLoggedIn on the next tap.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velvero.R;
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
		listener.activity.sinaWeiboButton.setText(R.string.rss_forward_bind);
		listener.activity.sinaWeiboButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
		Toast.makeText(listener.activity, "注销成功", Toast.LENGTH_SHORT).show();
	}
}
