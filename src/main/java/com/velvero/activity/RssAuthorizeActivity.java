/*
 * Opens the OAuth authorization page for Renren (site 1) or Sina Weibo (site 2) in a WebView
 * handled by an AuthorizeWebViewClient built with this activity. Cookie acceptance is switched off
 * for the life of the screen and restored in onDestroy. The WebView starts hidden behind a loading
 * image. Back steps through the page history before it closes the screen.
 */
package com.velvero.activity;

import com.velvero.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvero.forward.IOAuth;
import com.velvero.forward.Renren;
import com.velvero.forward.SinaWeibo;

public class RssAuthorizeActivity extends RssBaseActivity {
	
	/**
	 * Chosen from the "site" extra. Only the values 1 and 2 assign it.
	 */
	IOAuth authorizer;
	private WebView webView;
	ImageView progressImage;
	private AuthorizeWebViewClient webViewClient = new AuthorizeWebViewClient(
            this);
	
    /**
     * Set to true whenever Back steps back in the page history. Nothing here resets it.
     */
    boolean goingBack = false;	
    private boolean savedAcceptCookie = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rss_authorize);
        
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Remembers the previous setting so that onDestroy can put it back.
        savedAcceptCookie = cookieManager.acceptCookie();
        cookieManager.setAcceptCookie(false);
        
		webView = (WebView) findViewById(R.id.rss_webview);
		progressImage = (ImageView) findViewById(R.id.rss_loadingIndicator);
		
        // The page starts hidden while only the loading indicator shows.
        webView.setVisibility(View.INVISIBLE);
        progressImage.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        int site = extras.getInt("site");
        // 1 = Renren, 2 = Sina Weibo
        if (site == 1) {
        	authorizer = new Renren();
        } else if (site == 2) {
        	authorizer = new SinaWeibo();
        }
        
        String authorizeUrl = authorizer.getAuthUrl();

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        webView.loadUrl(authorizeUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Restores the cookie setting saved in onCreate.
        CookieManager.getInstance().setAcceptCookie(savedAcceptCookie);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history and finishes only when no earlier page is left.
            if (webView.canGoBack()) {
                goingBack = true;
                webView.goBack();
            } else {
                finish();
                super.onKeyDown(keyCode, event);
            }
        }
        // Always reports the key as handled, including keys other than Back.
        return true;
	}

    @Override
    protected void onResume() {
    	// Reloads the stored tokens each time the screen returns to the foreground.
    	Renren.loadTokens(this);
        SinaWeibo.loadTokens(this);
        super.onResume();
    }
}
