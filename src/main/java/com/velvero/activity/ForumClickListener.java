/*
 * On click, sends an ACTION_VIEW intent for a fixed forum web address, so whichever installed app
 * handles that link opens the page.
 */
package com.velvero.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ForumClickListener implements View.OnClickListener {
	final RssSettingActivity activity;

	ForumClickListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://forward.example:8080/forward.jsp?bid=349"));
		activity.startActivity(intent);
	}

}
