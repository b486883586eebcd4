package com.velvero.forward;

import android.content.Context;
import android.os.Bundle;

import com.velvero.RssContant;

/**
 * The app's client of Tencent microblog: posts as the signed-in QQ account (uin and session id).
 * 10030 posted, 10031 failed.
 */
public class RssForwardMicro {
	private final Context context;
	private final String uin;

	public RssForwardMicro(Context context, String uin) {
		this.context = context;
		this.uin = uin;
	}

	public void postMicroBlog(String text, String sid) {
		Bundle params = new Bundle();
		params.putString("uin", uin);
		params.putString("sid", sid);
		params.putString("content", text);
		HttpResponseMessage response = ForwardHttpClient.request(ShareSites.MICROBLOG_POST, params, "POST");
		RssContant.mainHandle.sendEmptyMessage(response.getStatusCode() == 1 ? 10030 : 10031);
	}
}
