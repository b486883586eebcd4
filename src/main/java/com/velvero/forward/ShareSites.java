package com.velvero.forward;

/**
 * The sharing services' addresses and this app's keys with them, all in one place. stubs/hosts
 * maps these hosts to this machine, where the stand-in of the services listens.
 */
final class ShareSites {
	static final String SINA = "http://weibo.example:8081";
	static final String SINA_APP_KEY = "velvero-sina";
	static final String RENREN = "http://renren.example:8081";
	static final String RENREN_APP_KEY = "velvero-renren";
	static final String QZONE_SHARE = "http://qzone.example:8081/share/add_share";
	static final String MICROBLOG_POST = "http://t.qq.example:8081/t/add";

	// OAuth paths on the Sina and Renren hosts; the redirect carries access_token, or error
	static final String AUTHORIZE = "/oauth2/authorize";
	static final String REDIRECT = "/oauth2/done";
	static final String POST_STATUS = "/statuses/update";
}
