/*
 * On click, either warns that there is no network, or shows a check dialog and sends a login
 * command.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.R;
import com.velvero.command.RssLoginCMD;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.RssUtil;

class LoginButtonListener implements View.OnClickListener {
	final RssSettingActivity activity;

	LoginButtonListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When getNetworkType returns 0, only the login_note toast appears and no request is sent.
		if (RssUtil.getNetworkType(activity.connectivityManager) == 0) {
			activity.showToast(activity.getString(R.string.login_note));
		} else {
			activity.updateChecked = true;
			// The dialog is kept in secondaryDialog. The request carries the activity's context,
			// handler and the request built by buildLoginRequest.
			activity.secondaryDialog = RssBaseActivity
					.showMessageDialog(
							20000,
							activity.getString(R.string.openrss_check),
							true, activity);

			// 请求发送
			RssReqLoginData loginData = new RssReqLoginData();
			loginData.setContext(activity.context);
			loginData.setHandler(activity.rssHandle);
			loginData.setLoginRequest(activity.buildLoginRequest());
			RssLoginCMD rssCMD = new RssLoginCMD(loginData);
			rssCMD.send();
		}
	}

}
