/*
 * Runs a single shared version-download task for a given url. setUrl stores the address, download
 * clears the task's cancelled flag and calls run() on the calling thread, and the static cancel
 * sets that flag on the same task.
 */
package com.velvero.command;

import com.velvero.net.RssHttpNewVersionTask;
import com.velvero.util.Log;

public class RssApkDownloadCMD extends RssBaseCMD {
	private static RssHttpNewVersionTask versionTask = new RssHttpNewVersionTask();

	private static RssApkDownloadCMD instance = null;

	public static RssApkDownloadCMD getInstance() {
		if (instance == null) {
			instance = new RssApkDownloadCMD();
		}
		return instance;
	}
	
	public static void cancel() {
		if (versionTask != null) {
			versionTask.setCancelled(true);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String url = null;

	public void download() {
		try {
			if (this.url != null) {
				versionTask.setUrl(url);
				versionTask.setCancelled(false);
				versionTask.run();
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssApkDownLoadCMD", null, e);
		}
	}
}
