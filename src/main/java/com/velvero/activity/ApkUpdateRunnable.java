/*
 * Reads the link saved under RSS_UPDATE_URL in the activity's settings, with an empty string as
 * the default, and passes it to the shared APK download command before starting the download.
 */
package com.velvero.activity;

import com.velvero.command.RssApkDownloadCMD;

class ApkUpdateRunnable implements Runnable {  
    final BaseResetSyncListener task;
    
    ApkUpdateRunnable(BaseResetSyncListener task) {  
    	this.task = task;
    }

	@Override
	public void run() {
		String url = this.task.activity.settings.getString("RSS_UPDATE_URL", "");
		RssApkDownloadCMD.getInstance().setUrl(url);
		RssApkDownloadCMD.getInstance().download();
	} 
}
