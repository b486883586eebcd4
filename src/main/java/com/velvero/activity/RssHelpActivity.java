/*
 * Shows a help page: it sets a fixed title and loads a bundled HTML file into a WebView. Back
 * clears rssHandle and closes the screen.
 */
package com.velvero.activity;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvero.R;

public class RssHelpActivity  extends RssBaseActivity{
   
	@Override
	public boolean isBackKeyEnabled() {
		rssHandle=null;
		finish();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    this.savedState = new Bundle();
	    this.savedState.putBoolean("IsNotPushStachFlag", true);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_view);
		TextView tv = (TextView) findViewById(R.id.id_main_help);
		tv.setText("帮助");
		WebView wv = (WebView) findViewById(R.id.id_web_help);
		wv.loadUrl("file:///android_asset/rss_help.html");
	}

}
