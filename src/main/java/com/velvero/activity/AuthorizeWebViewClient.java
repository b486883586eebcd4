/*
 * Runs the authorization page in a WebView. It toggles the activity's progress indicators as pages
 * load, and passes each starting URL to the activity's authorizer to decide whether the screen
 * closes.
 */
package com.velvero.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class AuthorizeWebViewClient extends WebViewClient {
	final RssAuthorizeActivity activity;
	boolean overrideUrl = false;

	AuthorizeWebViewClient(RssAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.progressImage.getVisibility() == View.VISIBLE) {
			activity.progressImage.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
		activity.showProgressBar(activity, false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// goingBack suppresses the progress bar for a single page start and is then cleared.
		if (!activity.goingBack) {
			activity.showProgressBar(activity, true);
		} else {
			activity.goingBack = false;
		}
		// A checkUrl result of 1 closes the screen with a success toast and 2 closes it silently.
		// Any other value lets loading go on; overrideUrl keeps the choice for
		// shouldOverrideUrlLoading.
		int Status = activity.authorizer.checkUrl(url);

		switch (Status) {
		case 1:
			overrideUrl = true;
			activity.finish();
			Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			overrideUrl = true;
			activity.finish();
			break;

		case 3:
		default:
			overrideUrl = false;
			break;
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return overrideUrl;
	}

}
