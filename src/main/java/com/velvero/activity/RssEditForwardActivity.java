/*
 * Builds a forward of one item from its title and link, and shares it to whichever of four targets
 * are checked, each with a checkbox and a login button. On create and resume, loadAccounts fills
 * the Renren, SinaWeibo and RssForwardMicroData singletons from stored tokens and preferences, and
 * the widgets follow that login state. The activity puts its own rssHandle into the global
 * RssContant.mainHandle. handleMessage settles result codes by counting down pendingCount,
 * flushing or dropping pendingMessages and adjusting widgets, and every branch ends in
 * finishIfDone. onDestroy puts the earlier handle back.
 */
package com.velvero.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.forward.Renren;
import com.velvero.forward.SinaWeibo;
import com.velvero.net.MicroMessage;
import com.velvero.util.RssUtil;
import com.velvero.view.RssCheckBox;

import java.util.ArrayList;
import java.util.Iterator;

public class RssEditForwardActivity extends RssBaseActivity {
	
	private Context context;
	
	/**
	 * Request codes that onActivityResult compares with the returned requestCode to pick which
	 * target's login to re-check.
	 */
	private final int requestTencent = 0;
	private final int requestSinaWeibo = 1;
	private final int requestRenren = 2;
	
	EditText editContent = null;
	
	private TextView urlView = null;
	TextView wordCountView = null;
	private Button submitButton = null;
	private Button cancelButton = null;
	
	String forwardTitle = "";
	String forwardUrl = "";
	String forwardImageUrl = "";
	
	
    RssCheckBox renrenCheckBox;
    RssCheckBox sinaWeiboCheckBox;
    RssCheckBox tencentWeiboCheckBox;
    RssCheckBox qzoneCheckBox;
    private Button renrenButton;
    private Button sinaWeiboButton;
    private Button tencentWeiboButton;
    private Button qzoneButton;
 
    private SharedPreferences preferences = null;
    Dialog messageDialog = null;
    
    /**
     * Shares still waiting for a result code. handleMessage lowers it by one per result,
     * discardPending subtracts the unsent queued messages, and finishIfDone clamps it back to
     * zero.
     */
    int pendingCount = 0;
    /**
     * Set by any failure in the current batch. It stops finishIfDone from closing the screen and
     * is cleared there once the batch settles.
     */
    private boolean hasError = false;
    
    /**
     * MicroMessage objects held back until code 10005 passes them to the RssForwardMicroData
     * queue, or a failure code drops them.
     */
    ArrayList pendingMessages = null;
    
    private RssHandle previousHandle = null;

	private View.OnClickListener renrenClickListener = new EditForwardAuthorizeFirstClickListener(this);
	
	private View.OnClickListener sinaWeiboClickListener = new EditForwardAuthorizeSecondClickListener(this);
	
	private View.OnClickListener tencentWeiboClickListener = new LoginNavigateListener(this);
	
	private View.OnClickListener qzoneClickListener = new EditForwardLoginClickListener(this);
	
	private View.OnClickListener submitClickListener = new EditForwardShareClickListener(this);

	private View.OnClickListener cancelClickListener = new EditForwardCloseClickListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	this.savedState = new Bundle();
    	this.savedState.putBoolean("IsNotPushStachFlag", true);
    	
        // Saved before loadAccounts replaces the global handle; onDestroy puts it back.
        previousHandle = RssContant.mainHandle;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry these extras, and forwardtitle must be present, because
        // its length is read two lines down.
        forwardTitle = bundle.getString("forwardtitle");
        forwardUrl = bundle.getString("forwardurl");
        forwardImageUrl = bundle.getString("forwardimageurl");
        preferences = context.getSharedPreferences("AIREADER_setting", android.content.Context.MODE_PRIVATE);
        setContentView(R.layout.edit_forward);        


        
        connectivityManager = getConnectivity();
		editContent = (EditText)findViewById(R.id.id_edit_forward_content);

		editContent.setText(forwardTitle);
		// Places the cursor after the prefilled title, so typing appends to it.
		editContent.setSelection(forwardTitle.length());
		
		urlView = (TextView)findViewById(R.id.id_edit_forward_url);
		urlView.setText(forwardUrl);//將RSS的連結放上Url
		
		wordCountView = (TextView)findViewById(R.id.id_edit_forward_wordcount);
		// The budget is 120 minus half the measured length, rounded. For example, "abc" measures
		// 3, and 3 / 2 = 1.5 rounds to 2, leaving 118. Two CJK characters measure 4, which also
		// leaves 118.
		wordCountView.setText("" + (120 - Math.round(measureLength(forwardTitle) / 2.0f)));//這邊是轉推文字剩餘的字數

		submitButton = (Button)findViewById(R.id.id_edit_forward_btn_submit);
		cancelButton = (Button)findViewById(R.id.id_edit_forward_btn_cancel);
		
		editContent.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(submitClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		
		renrenCheckBox = (RssCheckBox)findViewById(R.id.renren_check);
		sinaWeiboCheckBox = (RssCheckBox)findViewById(R.id.sina_weibo_check);
		tencentWeiboCheckBox = (RssCheckBox)findViewById(R.id.tencent_weibo_check);
		qzoneCheckBox = (RssCheckBox)findViewById(R.id.qz_weibo_check);
		
		renrenButton = (Button)findViewById(R.id.btn_share_renren);
		renrenButton.setOnClickListener(renrenClickListener);
		sinaWeiboButton = (Button)findViewById(R.id.btn_share_sina);
		sinaWeiboButton.setOnClickListener(sinaWeiboClickListener);
		tencentWeiboButton = (Button)findViewById(R.id.btn_share_tencent);
		tencentWeiboButton.setOnClickListener(tencentWeiboClickListener);
		qzoneButton = (Button)findViewById(R.id.btn_share_qz);
		qzoneButton.setOnClickListener(qzoneClickListener);
		
		pendingMessages = new ArrayList();

		// Must run before the checks below, which read the login state that it loads.
		loadAccounts();
		if (Renren.isLoggedIn()) {
			renrenCheckBox.setCheckedState(true);
		} else {
			renrenCheckBox.setCheckedState(false);
		}
		
		if (SinaWeibo.isLoggedIn()) {
			sinaWeiboCheckBox.setCheckedState(true);
		} else {
			sinaWeiboCheckBox.setCheckedState(false);
		}
		
		String account = RssForwardMicroData.getInstance().getUin();
        String pwd = RssForwardMicroData.getInstance().getPassword();
        
        // The tencent and qzone boxes share one account, and both the uin and the password must be
        // non-blank after trimming.
        if (account != null && account.trim().length() > 0 && pwd != null && pwd.trim().length() > 0) {
        	tencentWeiboCheckBox.setCheckedState(true);
        	qzoneCheckBox.setCheckedState(true);
		} else {
			tencentWeiboCheckBox.setCheckedState(false);
			qzoneCheckBox.setCheckedState(false);
		}
    }   
    

    private void loadAccounts() {
		// Overwrites the global handle on every call, including from onResume. The copy saved in
		// onCreate is what onDestroy restores.
		RssContant.mainHandle = rssHandle;
		
		Renren.loadTokens(this);
		SinaWeibo.loadTokens(this);
		
		RssForwardMicroData.getInstance().setContext(context);
		RssForwardMicroData.getInstance().setUin(preferences.getString("account", ""));
		// The password is kept encrypted in preferences and decoded here. A missing key defaults
		// to an empty string, which hasQqAccount treats as logged out.
		RssForwardMicroData.getInstance().setPassword(RssUtil.decrypt(preferences.getString("pwd", ""), "PLACEHOLDER_KEY_"));
		RssForwardMicroData.getInstance().setSid(preferences.getString("sid", ""));
	}
    

    // characters above 128 count as two
    final float measureLength(String sentence) {
    	char[] words = sentence.toCharArray();
    	float length = 0;
    	for (int index = 0; index < words.length; index++) {
			// The test is strictly greater, so code 128 itself counts as one. For example, "ab"
			// followed by two CJK characters measures 1 + 1 + 2 + 2 = 6.
			if (words[index] > 128) {
				length += 2;
			} else {
				length += 1;
			}
		}
    	
    	return length;
    }
    
	/**
	 * Sets each login button and checkbox from the current login state. A logged-in target gets a
	 * disabled button with the deauthorize label and an enabled checkbox.
	 */
	private void refreshShareButtons() {
		if (Renren.isLoggedIn()) {
			renrenButton.setText(R.string.button_share_deauthorize);
			renrenButton.setTextColor(getResources().getColor(R.color.share_unistalled_color));
			renrenButton.setBackgroundResource(R.drawable.share_uninstall_btn_bg);
			renrenButton.setEnabled(false);
			renrenCheckBox.setEnabled(true);
			
		} else {
			// The logged-out branch only changes the label and disables the checkbox. It leaves
			// the button's colour, background and enabled state as they were.
			renrenButton.setText(R.string.button_share_authorize);
			renrenCheckBox.setEnabled(false);
		}
		
		if (SinaWeibo.isLoggedIn()) {
			sinaWeiboButton.setText(R.string.button_share_deauthorize);
			sinaWeiboButton.setTextColor(getResources().getColor(R.color.share_unistalled_color));
			sinaWeiboButton.setBackgroundResource(R.drawable.share_uninstall_btn_bg);
			sinaWeiboButton.setEnabled(false);
			sinaWeiboCheckBox.setEnabled(true);
			
		} else {
			sinaWeiboButton.setText(R.string.button_share_authorize);
			sinaWeiboCheckBox.setEnabled(false);
		}
		
		// One account check drives both the tencent and qzone controls, so they always switch
		// together.
		if (hasQqAccount()) {
			tencentWeiboButton.setText(R.string.button_share_deauthorize);
			tencentWeiboButton.setTextColor(getResources().getColor(R.color.share_unistalled_color));
			tencentWeiboButton.setBackgroundResource(R.drawable.share_uninstall_btn_bg);
			tencentWeiboButton.setEnabled(false);
			tencentWeiboCheckBox.setEnabled(true);
			
			qzoneButton.setText(R.string.button_share_deauthorize);
			qzoneButton.setTextColor(getResources().getColor(R.color.share_unistalled_color));
			qzoneButton.setBackgroundResource(R.drawable.share_uninstall_btn_bg);
			qzoneButton.setEnabled(false);
			qzoneCheckBox.setEnabled(true);
			
		} else {
			tencentWeiboButton.setText(R.string.button_share_authorize);
			qzoneButton.setText(R.string.button_share_authorize);
			tencentWeiboCheckBox.setEnabled(false);
			qzoneCheckBox.setEnabled(false);
		}
	}
	
	 /**
	  * Uses the same non-blank uin and password test as onCreate, but reads the singleton, not
	  * preferences.
	  */
	 private boolean hasQqAccount() {
	        String account = RssForwardMicroData.getInstance().getUin();
	        String pwd = RssForwardMicroData.getInstance().getPassword();
	        
	        if (account != null && account.trim().length() > 0 && pwd != null && pwd.trim().length() > 0) {
	        	return true;
			} else {
				return false;
			}
	}

	private TextWatcher textWatcher = new EditForwardLengthWatcher(this);
	
    int maxLength = 999;

	/**
	 * Hands every queued message to the RssForwardMicroData queue, then empties the list.
	 * pendingCount is left alone, because per-target result codes lower it later.
	 */
	private void flushPendingMessages() {
    	Iterator iterator = pendingMessages.iterator();
    	while(iterator.hasNext()) {
    		MicroMessage message = (MicroMessage)iterator.next();
    		RssForwardMicroData.getInstance().enqueueMessage(message);
    	}
    	
    	pendingMessages.clear();
    }
    
    /**
     * Removes unsent messages from the outstanding count. For example, a count of 3 with 2 queued
     * leaves 1. A list larger than the count drives it below zero, which finishIfDone clamps.
     */
    private void discardPending() {
    	pendingCount -= pendingMessages.size();
    	pendingMessages.clear();
    }
    
    /**
     * Wipes the account from preferences and from memory, disables and unchecks both checkboxes
     * that use it, enables their login buttons again, and marks the batch failed so finishIfDone
     * keeps the screen open.
     */
    private void clearQqLogin() {
    	// commit writes synchronously, so the cleared account is stored before the in-memory copy
    	// is wiped below.
    	SharedPreferences.Editor editor = preferences.edit();
		editor.putString("account", "");
		editor.putString("pwd", "");
		editor.putString("sid", "");
		editor.commit();
		
    	RssForwardMicroData.getInstance().setUin("");
		RssForwardMicroData.getInstance().setPassword("");
		
		tencentWeiboButton.setVisibility(View.VISIBLE);
		qzoneButton.setVisibility(View.VISIBLE);
		tencentWeiboButton.setBackgroundResource(R.drawable.share_install_btn);
		qzoneButton.setBackgroundResource(R.drawable.share_install_btn);
		tencentWeiboButton.setEnabled(true);
		qzoneButton.setEnabled(true);
		
		tencentWeiboCheckBox.setEnabled(false);
		qzoneCheckBox.setEnabled(false);
		tencentWeiboCheckBox.setCheckedState(false);
		qzoneCheckBox.setCheckedState(false);
		
		showToast("QQ登录失败");
		hasError = true;
    }
    
	/**
	 * Acts only once nothing is pending. With no error, it shows a success toast and closes. After
	 * an error, the dialog is dismissed but the screen stays open.
	 */
	private void finishIfDone() {
    	if (pendingCount < 1) {
    		// Clamps a negative count, which discardPending can produce, so the next batch starts
    		// from zero.
    		pendingCount = 0;
    		if (messageDialog != null && messageDialog.isShowing()) {
    			messageDialog.dismiss();
			}
    		if (!hasError ) {
    			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    			this.finish();
			}
    		
    		// Cleared whether or not the screen closed, so one failed batch does not block the
    		// next one from finishing.
    		hasError = false;
    	}
    }
    
    /**
     * Re-reads the account from preferences, not from the singleton. Blank credentials, or a
     * failed checkLoginStatus, post 10017 to this activity's handler, which runs the clear-login
     * path.
     */
    final void verifyAccount() {
        RssForwardMicroData.getInstance().setContext(context);
        String userName = preferences.getString("account", "");
		String pwd = RssUtil.decrypt(preferences.getString("pwd", ""), "PLACEHOLDER_KEY_");

		if (userName != null && userName.trim().length() > 0 && pwd != null && pwd.trim().length() > 0) {
			RssForwardMicroData.getInstance().setUin(userName);
			RssForwardMicroData.getInstance().setPassword(pwd);
			
			if (!RssForwardMicroData.getInstance().checkLoginStatus()) {
				rssHandle.sendEmptyMessage(10017);
			}
			
		} else {
			rssHandle.sendEmptyMessage(10017);
		}
    }
    
    @Override
    public boolean handleMessage(Message msg) {
    	switch (msg.what) {
    	
    	// Codes 10017, 10016 and 10024 are handled the same way: drop the queued messages, wipe
    	// the stored account, then settle.
    	case 10017:
    		discardPending();
    		clearQqLogin();
    		finishIfDone();
    		break;
    		
    	// Releases the held messages. pendingCount is unchanged here, so finishIfDone closes only
    	// if nothing else is outstanding.
    	case 10005:
    		flushPendingMessages();
			
    		finishIfDone();
    		break;
    		
    	case 10016:
    		discardPending();
    		clearQqLogin();
			
    		finishIfDone();
    		break;
    		
    	case 10024:
    		discardPending();
    		clearQqLogin();
    		
    		finishIfDone();
    		break;
    		
    	// Codes 10000, 10030, 10027 and 10026 each settle one target without an error and uncheck
    	// that target's box: qzone, tencent, sina and renren in that order.
    	case 10000:
    		pendingCount--;
    		qzoneCheckBox.setCheckedState(false);
    		
    		finishIfDone();
    		break;
    		
    	case 10031:
    		pendingCount--;
    		showToast("分享腾讯微博失败");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	// Drops the queued messages like the clear-login codes do, but keeps the stored account.
    	case 10008:
    		discardPending();
    		showToast("QQ登录超时");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	case 10030:
    		pendingCount--;
    		tencentWeiboCheckBox.setCheckedState(false);
    		
    		finishIfDone();
    		break;
    		
    	// Shows the errTip extra from the message bundle when present, or a fixed text otherwise.
    	case 10025:
    		pendingCount--;
    		String errTip = msg.getData().getString("errTip");
    		if (errTip != null) {
    			showToast("QQ空间" + msg.getData().getString("errTip"));
			} else {
				showToast("QQ空间分享失败");
			}
    		
    		hasError = true;
    		finishIfDone();
    		break;
    		
    	case 10027:
    		pendingCount--;
    		sinaWeiboCheckBox.setCheckedState(false);
    		
    		finishIfDone();
    		break;
    		
    	case 10029:
    		pendingCount--;
    		showToast("分享新浪微博失败");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	case 10036:
    		pendingCount--;
    		showToast("新浪微博授权过期，需重新绑定");
    		hasError = true;
    	    sinaWeiboButton.setVisibility(View.VISIBLE);
    	    sinaWeiboButton.setBackgroundResource(R.drawable.share_install_btn);
    	    sinaWeiboButton.setEnabled(true);
    		sinaWeiboCheckBox.setCheckedState(false);
    		sinaWeiboCheckBox.setEnabled(false);
    		
    		finishIfDone();
    		break;
    		
    	case 10026:
    		pendingCount--;
    		renrenCheckBox.setCheckedState(false);

    		finishIfDone();
    		break;
    		
    	case 10028:
    		pendingCount--;
    		showToast("分享人人状态失败");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	// Codes 10033, 10035, 10034 and 10036 also re-enable the matching login button and uncheck
    	// and disable its box. Sharing to that target then needs a fresh login.
    	case 10033:
    		pendingCount--;
    		showToast("分享人人状态失败，需重新绑定");
    		hasError = true;
    		renrenButton.setVisibility(View.VISIBLE);
    	    renrenButton.setBackgroundResource(R.drawable.share_install_btn);
    	    renrenButton.setEnabled(true);
    		renrenCheckBox.setCheckedState(false);
    		renrenCheckBox.setEnabled(false);
    		
    		finishIfDone();
    		break;
    		
    	case 10034:
    		pendingCount--;
    		showToast("分享新浪微博失败，需重新绑定");
    		hasError = true;
    		sinaWeiboButton.setVisibility(View.VISIBLE);
    	    sinaWeiboButton.setBackgroundResource(R.drawable.share_install_btn);
    	    sinaWeiboButton.setEnabled(true);
    	    sinaWeiboCheckBox.setCheckedState(false);
    	    sinaWeiboCheckBox.setEnabled(false);
    	    
    	    finishIfDone();
    		break;
    		
    	case 10035:
    		pendingCount--;
    		showToast("人人授权过期，需重新绑定");
    		hasError = true;
    		renrenButton.setVisibility(View.VISIBLE);
    	    renrenButton.setBackgroundResource(R.drawable.share_install_btn);
    	    renrenButton.setEnabled(true);
    		renrenCheckBox.setCheckedState(false);
    		renrenCheckBox.setEnabled(false);
    		
    		finishIfDone();
    		break;
    		
    	case 10037:
    		pendingCount--;
    		showToast("新浪微博分享失败，应用尚未通过新浪微博的审核，敬请期待");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	case 10032:
    		pendingCount--;
    		showToast("不能重复分享新浪微博");
    		hasError = true;
    		
    		finishIfDone();
    		break;
    		
    	}
    	
    	// Every code, handled or not, is still passed to the base class, and its result is
    	// returned.
    	return super.handleMessage(msg);
    }
    

	/**
	 * Disables the RssForwardMicroData singleton before closing, and reports RESULT_OK with an
	 * empty intent.
	 */
	@Override
	public boolean isBackKeyEnabled() {
		RssForwardMicroData.getInstance().setEnabled(false);
		this.setResult(RESULT_OK, new Intent());
		finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		// State is reloaded first, because refreshShareButtons reads the login state it sets.
		loadAccounts();
		refreshShareButtons();
		
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored: the login state read afterwards decides. A failed login leaves
		// the box as it was.
		switch (requestCode) {
		case requestTencent:
			// 分享到腾讯微博和Qzone
			if (hasQqAccount()) {
				tencentWeiboCheckBox.setCheckedState(true);
				qzoneCheckBox.setCheckedState(true);
			} 
			break;
			
		case requestSinaWeibo:
			// 分享到新浪微博
			if (SinaWeibo.isLoggedIn()) {
				sinaWeiboCheckBox.setCheckedState(true);
			}
			
			break;
			
		case requestRenren:
			// 分享到人人
			if (Renren.isLoggedIn()) {
				renrenCheckBox.setCheckedState(true);
			} 
			break;
			
		default:
			break;
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Runs after super.onDestroy and hands the global handle back to whatever held it before
    	// onCreate.
    	RssContant.mainHandle = previousHandle;
    }

}
