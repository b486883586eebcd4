/*
 * Keeps one site's OAuth access token in memory and in the AIREADER_setting preferences, and posts
 * statuses with it. load must run first, because until it sets the context, save changes only the
 * in-memory token. getAuthUrl builds the token-type authorize link, and checkUrl takes the token
 * from the redirect. postStatus sends the token and maps the server's error to a constant.
 */
package com.velvero.forward;

import android.content.Context;
import android.os.Bundle;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.net.URLDecoder;

/**
 * One OAuth service's token, kept in the app's preferences, and its status post.
 */
final class OAuthAccount {
	/**
	 * These are array indexes into Renren's codes table, so their values must stay 0 to 5 in this
	 * order.
	 */
	static final int POSTED = 0, FAILED = 1, INVALID_TOKEN = 2, EXPIRED_TOKEN = 3, DUPLICATE = 4, UNAPPROVED_APP = 5;

	private final String site;
	private final String appKey;
	private final String tokenKey;
	private Context context = null;
	private String token = "";

	OAuthAccount(String site, String appKey, String tokenKey) {
		this.site = site;
		this.appKey = appKey;
		this.tokenKey = tokenKey;
	}

	synchronized void load(Context ctx) {
		// Holding the application context rather than ctx keeps no reference to an activity that
		// is passed in.
		context = ctx.getApplicationContext();
		token = context.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE).getString(tokenKey, "");
	}

	synchronized boolean isLoggedIn() {
		return token.length() > 0;
	}

	synchronized void save(String newToken) {
		token = newToken;
		if (context != null) {
			context.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE).edit().putString(tokenKey, newToken).commit();
		}
	}

	String getAuthUrl() {
		Bundle params = new Bundle();
		params.putString("client_id", appKey);
		params.putString("response_type", "token");
		params.putString("redirect_uri", site + ShareSites.REDIRECT);
		return ForwardHttpClient.buildUrlWithParams(site + ShareSites.AUTHORIZE, params);
	}

	int checkUrl(String url) {
		if (!url.startsWith(site + ShareSites.REDIRECT)) {
			return 3;
		}
		String newToken = ForwardHttpClient.getQueryParam(url, "access_token");
		if (newToken.length() == 0) {
			return 2;
		}
		save(URLDecoder.decode(newToken));
		return 1;
	}

	/** Posts a status with the kept token; the answer is one of the constants above. */
	int postStatus(String text) {
		Bundle params = new Bundle();
		params.putString("client_id", appKey);
		// Only the token read holds the lock, so the slow request below does not block load or
		// save.
		synchronized (this) {
			params.putString("access_token", token);
		}
		params.putString("status", text);
		HttpResponseMessage response = ForwardHttpClient.request(site + ShareSites.POST_STATUS, params, "POST");
		if (response.getStatusCode() == 1) {
			return POSTED;
		}
		// A body that is not a JSON object, or an object with a missing or unlisted error, ends in
		// FAILED.
		Object answer = JSONValue.parse(response.getBody());
		String error = answer instanceof JSONObject ? String.valueOf(((JSONObject) answer).get("error")) : "";
		if (error.equals("invalid_token")) {
			return INVALID_TOKEN;
		} else if (error.equals("expired_token")) {
			return EXPIRED_TOKEN;
		} else if (error.equals("duplicate_status")) {
			return DUPLICATE;
		} else if (error.equals("unapproved_app")) {
			return UNAPPROVED_APP;
		}
		return FAILED;
	}
}
