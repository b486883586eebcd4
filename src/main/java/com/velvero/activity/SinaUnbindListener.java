/*
 * Click handler for the Sina Weibo button on the accounts screen. When logged in, it asks for
 * confirmation and logs out through SinaLogoutListener. Otherwise it opens the authorization
 * screen.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

import com.velvero.forward.SinaWeibo;

class SinaUnbindListener implements View.OnClickListener {
	final RssAccountsListActivity activity;

	SinaUnbindListener(RssAccountsListActivity rssaccountslistactivity)
	{
		activity = rssaccountslistactivity;
	}

	@Override
	public void onClick(View view)
	{
		if(SinaWeibo.isLoggedIn())
		{
			(new android.app.AlertDialog.Builder(activity)).setTitle("注销").setMessage("您确定注销新浪微博帐号绑定吗？").setPositiveButton("确定", new SinaLogoutListener(this)).setNegativeButton("取消", new SinaCancelListener(this)).create().show();
		} else
		{
			Intent intent = new Intent(activity, RssAuthorizeActivity.class);
			// This listener passes site 2 to the authorization screen; RenrenUnbindListener passes
			// 1 to the same screen.
			intent.putExtra("site", 2);
			activity.startActivity(intent);
		}
	}
}
