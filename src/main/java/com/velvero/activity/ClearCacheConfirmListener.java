package com.velvero.activity;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	ClearCacheConfirmListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button of this dialog starts clearing the cache.
		activity.startCacheClear();
	}
}
