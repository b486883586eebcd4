/*
 * Shows three bind/unbind buttons: one for Renren, one for Sina Weibo, and one for the account
 * held in RssForwardMicroData. Each button opens its own listener class, which receives this
 * activity. onCreate only finds the buttons and wires them up. Each onResume reloads the Renren
 * and Sina tokens and fills the shared RssForwardMicroData from settings, then refreshButtons
 * labels every button by its current login state.
 */
package com.velvero.activity;

import com.velvero.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.forward.Renren;
import com.velvero.forward.SinaWeibo;
import com.velvero.util.RssUtil;

public class RssAccountsListActivity extends RssBaseActivity {
    /**
     * Loaded in onCreate. onResume reads credentials from settings, not from this field.
     */
    SharedPreferences prefs = null;

    Button renrenButton;
    Button sinaWeiboButton;
    Button forwardButton;

    private View.OnClickListener renrenListener = new RenrenUnbindListener(this);
    private View.OnClickListener sinaWeiboListener = new SinaUnbindListener(this);
	/**
	 * Handles the third button, whose state is the RssForwardMicroData account.
	 */
	private View.OnClickListener forwardListener = new QqUnbindListener(this);
    
	/**
	 * A logged-in account shows "unbind" on a red selector, otherwise "bind" on a blue one. The
	 * buttons must already be found, which onCreate does before onResume runs.
	 */
	private void refreshButtons() {
    	if (Renren.isLoggedIn()) {
    		renrenButton.setText(R.string.rss_forward_unbind);
    		renrenButton
    				.setBackgroundResource(R.drawable.rss_red_button_selector);
    	} else {
    		renrenButton.setText(R.string.rss_forward_bind);
    		renrenButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
    	}
    	
    	if (SinaWeibo.isLoggedIn()) {
            sinaWeiboButton.setText(R.string.rss_forward_unbind);
            sinaWeiboButton
                    .setBackgroundResource(R.drawable.rss_red_button_selector);
        } else {
            sinaWeiboButton.setText(R.string.rss_forward_bind);
            sinaWeiboButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
        }
    	
    	String uin = RssForwardMicroData.getInstance().getUin();
    	// A null or empty uin counts as not bound.
    	if (uin != null && !uin.equals("")) {
    		forwardButton.setText(R.string.rss_forward_unbind);
    		forwardButton
    				.setBackgroundResource(R.drawable.rss_red_button_selector);
    	} else {
    		forwardButton.setText(R.string.rss_forward_bind);
    		forwardButton.setBackgroundResource(R.drawable.rss_blue_button_selector);
    	}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.rss_forward_accounts_list);

        prefs = getSharedPreferences("AIREADER_setting",
                                     Activity.MODE_PRIVATE);
        
        renrenButton = (Button) findViewById(R.id.rss_renren_account_btn);
        sinaWeiboButton = (Button) findViewById(R.id.rss_sina_weibo_account_btn);
        forwardButton = (Button) findViewById(R.id.rss_forward_account_btn);
        renrenButton.setOnClickListener(renrenListener);
        sinaWeiboButton.setOnClickListener(sinaWeiboListener);
        forwardButton.setOnClickListener(forwardListener);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes and still hands the key to the base class.
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
    	Renren.loadTokens(this);
    	SinaWeibo.loadTokens(this);
    	
    	// Missing keys default to empty strings, so the third button then shows "bind". The stored
    	// password is decrypted with RssUtil.decrypt before it is kept.
    	RssForwardMicroData.getInstance().setUin(settings.getString("account", ""));
    	RssForwardMicroData.getInstance().setPassword(RssUtil
                .decrypt(settings.getString("pwd", ""), "PLACEHOLDER_KEY_"));
    	RssForwardMicroData.getInstance().setSid(settings.getString("sid", ""));

    	// Runs on every resume, so returning from a bind or unbind flow updates the labels.
    	refreshButtons();
        super.onResume();
    }
}
