/*
 * Runnable that reads the update URL from the activity's settings, passes it to the shared
 * download command and then starts the download.
 */
package com.velvero.activity;

import com.velvero.command.RssApkDownloadCMD;

class ApkDownloadTask implements Runnable {
	final RestartClickListener listener;

	ApkDownloadTask(RestartClickListener restartclicklistener)
	{
		listener = restartclicklistener;
	}

	@Override
	public void run()
	{
		// Reads with an empty default, so a missing setting still gives a non-null string.
		String s = listener.activity.settings.getString("RSS_UPDATE_URL", "");
		RssApkDownloadCMD.getInstance().setUrl(s);
		RssApkDownloadCMD.getInstance().download();
	}
}
