/*
 * Shows a title-less About screen with a caption and a bundled HTML asset in a WebView, and leaves
 * when Back is pressed.
 */
package com.velvero.activity;

import com.velvero.R;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class RssAboutActivity extends RssBaseActivity {

	/**
	 * Clears rssHandle and finishes, then returns true to report the key as handled.
	 */
	@Override
	public boolean isBackKeyEnabled() {
		rssHandle = null;
		finish();
		return true;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.rss_about);
        TextView caption = (TextView) findViewById(R.id.rss_about_caption);
        caption.setText("关于");
        WebView content = (WebView) findViewById(R.id.rss_about_content);
        content.loadUrl("file:///android_asset/rss_about.html");
    }
}
