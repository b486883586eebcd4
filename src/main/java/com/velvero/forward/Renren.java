package com.velvero.forward;

import android.content.Context;

import com.velvero.RssContant;

/**
 * The app's client of Renren: OAuth binding and status posts, results to RssContant.mainHandle.
 */
public class Renren implements IOAuth {
	static final OAuthAccount account = new OAuthAccount(ShareSites.RENREN, ShareSites.RENREN_APP_KEY, "renren_token");

	public static void initialize(Context context) {
		account.load(context);
	}

	public static void loadTokens(Context context) {
		account.load(context);
	}

	public static boolean isLoggedIn() {
		return account.isLoggedIn();
	}

	public static void logout() {
		account.save("");
	}

	/** 10026 posted, 10033 rebind, 10035 token expired, 10028 any other failure. */
	public static void postStatus(String text) {
		int[] codes = { 10026, 10028, 10033, 10035, 10028, 10028 };
		RssContant.mainHandle.sendEmptyMessage(codes[account.postStatus(text)]);
	}

	@Override
	public String getAuthUrl() {
		return account.getAuthUrl();
	}

	@Override
	public int checkUrl(String url) {
		return account.checkUrl(url);
	}
}
