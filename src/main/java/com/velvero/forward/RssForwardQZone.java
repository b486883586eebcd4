package com.velvero.forward;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.velvero.RssContant;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * The app's client of QZone: shares a link as the signed-in QQ account (uin and session id).
 * 10000 shared, 10025 failed, with the service's message as "errTip" when it gives one.
 */
public class RssForwardQZone {
	private final Context context;
	private final String uin;

	public RssForwardQZone(Context context, String uin) {
		this.context = context;
		this.uin = uin;
	}

	public void shareUrl(String url, String summary, String comment, String sid, String title) {
		Bundle params = new Bundle();
		params.putString("uin", uin);
		params.putString("sid", sid);
		params.putString("url", url);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("comment", comment);
		HttpResponseMessage response = ForwardHttpClient.request(ShareSites.QZONE_SHARE, params, "POST");
		if (response.getStatusCode() == 1) {
			RssContant.mainHandle.sendEmptyMessage(10000);
			return;
		}
		Message msg = RssContant.mainHandle.obtainMessage(10025);
		Object answer = JSONValue.parse(response.getBody());
		if (answer instanceof JSONObject && ((JSONObject) answer).get("msg") != null) {
			msg.getData().putString("errTip", String.valueOf(((JSONObject) answer).get("msg")));
		}
		RssContant.mainHandle.sendMessage(msg);
	}
}
