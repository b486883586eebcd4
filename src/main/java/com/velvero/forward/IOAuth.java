package com.velvero.forward;

/**
 * A sharing service bound through its OAuth page in a web view.
 */
public interface IOAuth {
	String getAuthUrl();

	/**
	 * Looks at each page the web view starts: 1 when it is the redirect carrying a token (now
	 * kept), 2 when it is the redirect without one (give up), anything else to keep loading.
	 */
	int checkUrl(String url);
}
