/*
 * Click handler for the Renren button on the accounts screen. When logged in, it asks for
 * confirmation and logs out through RenrenLogoutListener. Otherwise it opens the authorization
 * screen.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

import com.velvero.forward.Renren;

class RenrenUnbindListener implements View.OnClickListener {
	final RssAccountsListActivity activity;

	RenrenUnbindListener(RssAccountsListActivity rssaccountslistactivity)
	{
		activity = rssaccountslistactivity;
	}

	@Override
	public void onClick(View view)
	{
		if(Renren.isLoggedIn())
		{
			(new android.app.AlertDialog.Builder(activity)).setTitle("注销").setMessage("您确定注销人人网帐号绑定吗？").setPositiveButton("确定", new RenrenLogoutListener(this)).setNegativeButton("取消", new RenrenCancelListener(this)).create().show();
		} else
		{
			Intent intent = new Intent(activity, RssAuthorizeActivity.class);
			// This listener passes site 1 to the authorization screen; SinaUnbindListener passes 2
			// to the same screen.
			intent.putExtra("site", 1);
			activity.startActivity(intent);
		}
	}
}
