package com.velvero.forward;

import android.content.Context;

import com.velvero.RssContant;

/**
 * The app's client of Sina Weibo: OAuth binding and status posts, results to RssContant.mainHandle.
 */
public class SinaWeibo implements IOAuth {
	static final OAuthAccount account = new OAuthAccount(ShareSites.SINA, ShareSites.SINA_APP_KEY, "sina_token");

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

	/** 10027 posted, 10034 rebind, 10036 token expired, 10032 duplicate, 10037 app not approved, 10029 failed. */
	public static void postStatus(String text) {
		int[] codes = { 10027, 10029, 10034, 10036, 10032, 10037 };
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
