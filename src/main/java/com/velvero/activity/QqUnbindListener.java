/*
 * Click handler for the QQ bind button on the accounts screen. With no stored uin or password it
 * opens the login screen for a result. Otherwise it asks for confirmation and then logs out
 * through QqLogoutListener.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;

class QqUnbindListener implements View.OnClickListener {
	final RssAccountsListActivity activity;

	QqUnbindListener(RssAccountsListActivity rssaccountslistactivity)
	{
		activity = rssaccountslistactivity;
	}

	@Override
	public void onClick(View view)
	{
		String uin = RssForwardMicroData.getInstance().getUin();
		String password = RssForwardMicroData.getInstance().getPassword();
		// Values of only whitespace count as missing, so a uin of " " still opens the login
		// screen.
		if(uin == null || uin.trim().length() <= 0 || password == null || password.trim().length() <= 0)
		{
			// Request code 607 identifies this login when its result returns to the activity.
			activity.startActivityForResultWith(activity, RssLoginActivity.class, 607);
		} else
		{
			(new android.app.AlertDialog.Builder(activity)).setTitle("注销").setMessage("您确定注销QQ帐号绑定吗？").setPositiveButton("确定", new QqLogoutListener(this)).setNegativeButton("取消", new QqCancelListener(this)).create().show();
		}
	}
}
