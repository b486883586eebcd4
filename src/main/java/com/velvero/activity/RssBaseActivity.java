package com.velvero.activity;

import MRSS.ReqLogin;
import MRSS.UserInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.activity.adapter.RssMenuAdapter;
import com.velvero.database.RssSettingDAO;
import com.velvero.database.RssSettingData;
import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.CloseDialogTimerTask;
import com.velvero.util.CloseProgressTimerTask;
import com.velvero.util.Log;
import com.velvero.util.RssMenu;
import com.velvero.view.FlipIndicatView;
import com.velvero.view.FlipPageWidget;

import java.util.List;
import java.util.Timer;

/**
 * Base for the app's activities: shared settings, a message handler, update and notice dialogs,
 * menus and a window overlay. Subclasses override handleActivityResult and isBackKeyEnabled.
 */
public abstract class RssBaseActivity extends Activity {

	public RssHandle rssHandle = null;
	public static boolean overlayShown;
	public int progressCount, progressTotal;
	protected Context appContext;
	protected ConnectivityManager connectivityManager = null;
	public boolean updateChecked;
	private ExitReceiver updateReceiver = null;
	protected int activityHash = 0;
	public SharedPreferences settings = null;
	protected Dialog dialog = null;
	protected AlertDialog alertDialog = null;
	protected Dialog secondaryDialog = null;
	public ConnectivityManager connectivity = null;
	private SharedPreferences.Editor settingsEditor = null;
	public NetworkInfo networkInfo = null;
	public NotificationManager notificationManager = null;
	InputMethodManager inputMethodManager;
	public PopupWindow popupWindow, dropdownWindow, secondPopupWindow;
	public GridView gridView;
	public ImageView imageView1, imageView2;
	public ProgressBar progressBar;
	public View view1, view2, view3;
	public ProgressBarDialog progressDialog;
	private boolean networkAlertEnabled = true;
	protected Bundle savedState;
	protected static Timer timer = null;
	static int maxRetries = 9, retryCount = 0;
	public WindowManager windowManager;
	public WindowManager.LayoutParams overlayParams;
	public RssMenu menu;
	private RssMenuAdapter menuAdapter;
	protected int requestCode;
	private View overlayView;

	/**
	 * Hook for subclasses. The base class handles nothing and returns false.
	 */
	public boolean handleActivityResult(int requestCode,
			int resultCode, Intent intent) {
		return false;
	}

	/**
	 * i is the auto-close delay in milliseconds; zero or less leaves the dialog open. cancelable
	 * is passed to the key listener.
	 */
	public static Dialog showMessageDialog(int i, String message,
			boolean cancelable, Activity activity) {
		Dialog dialog = new Dialog(activity, 2131099655);
		View view = ((LayoutInflater) activity
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.base_message_dialog, null);
		dialog.setContentView(view);
		dialog.setOnKeyListener(new CancelableDialogKeyListener(cancelable,dialog));
		TextView textView = (TextView) dialog.findViewById(R.id.messageView);
		textView.setText(message);
		// Closes the dialog automatically after the given delay
		if (i > 0) {
			Timer timer = new Timer();
			timer.schedule(new CloseDialogTimerTask(timer, dialog), i, 1l);
		}
		dialog.show();
		return dialog;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1001: {
			int i = settings.getInt("RSS_CLIENT_UPDATE", -1);
			int j = settings.getInt("RSS_NO_UPDATE_VERSION", -1);
			// RSS_NO_UPDATE_VERSION == 1 suppresses every update dialog and is checked before
			// RSS_CLIENT_UPDATE. Then 1 shows 504, 0 shows 503, and an unset value (-1) shows 502
			// only after an explicit check.
			if (j == 1)
				break;
			else if (i == 1) {
				showDialog(504);
			} else if (i == 0) {
				showDialog(503);
			} else if ((i == -1) && (updateChecked)) {
				// Clearing the flag makes the up-to-date dialog appear once per check, not on
				// every later 1001 message.
				updateChecked = false;
				showDialog(502);
			}
			break;
		}
		case 40001: {
			// The DAO is initialised with the application context before it is queried.
			RssSettingDAO.getInstance().init(RssBaseActivity.this.appContext,"rss_setting");
			int i = msg.arg1;
			// The network notice is shown only once
			if (settings.getInt("RSS_NETWORK_STATE_KEY", 0) == 0) {
				List locallist = RssSettingDAO.getInstance().query(null, null,null);
				if (locallist != null && locallist.size() > 1) {
					com.velvero.database.RssSettingData setting = (com.velvero.database.RssSettingData) locallist
							.get(1);
					if (setting != null)
						if (setting.offlineFlag == 1 && i != 2) {
							// The flag is committed before the dialog is built, so the notice
							// stays suppressed even if the dialog is never confirmed.
							settingsEditor = settings.edit();
							settingsEditor.putInt("RSS_NETWORK_STATE_KEY", 1);
							settingsEditor.commit();
							new AlertDialog.Builder(this)
							.setTitle(R.string.system_info_alert)
							.setMessage(R.string.offline_mode_enable_alert)
							.setPositiveButton("好的，我知道了",new BaseNegativeListener(this))
							.create().show();
						} else if (setting.offlineFlag == 2 && i == 0) {
							settingsEditor = settings.edit();
							settingsEditor.putInt("RSS_NETWORK_STATE_KEY", 1);
							settingsEditor.commit();
							new AlertDialog.Builder(this)
							.setTitle(R.string.system_info_alert)
							.setMessage(R.string.offline_mode_alert)
							.setPositiveButton("好的，我知道了",
							new BaseConfirmListener(this)).create()
							.show();
						}
				}
			}
			break;
		}
		case 6003:
			// Each 6003 message advances the bar by one step. With the max of 100 set in
			// releaseDownloadInfo, 100 messages fill it.
			this.progressCount++;
			this.progressDialog
			.setProgress(RssBaseActivity.this.progressCount);
			break;
		case 6002:
			// 6002 reports a failed update: the progress dialog is closed and dialog 506 replaces
			// it.
			this.progressDialog.dismiss();
			showDialog(506);
			break;
		case 6001: {
			// A 6001 message arriving before 100 steps have been counted is ignored.
			if (RssBaseActivity.this.progressCount >= 100) {
				progressDialog.dismiss();
				showInstallDialog();
			}
			break;
		}
		}
		return false;
	}

	public boolean isBackKeyEnabled() {
		return true;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch closes the popup, and the event is still dispatched normally.
		if (popupWindow != null)
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} 
		return super.dispatchTouchEvent(event);
	}

	public void toggleKeyboard() {
		((InputMethodManager)getSystemService("input_method")).toggleSoftInput(0, 2);
	}

	public ConnectivityManager getConnectivity() {
		return (ConnectivityManager) getSystemService("connectivity");
	}

	public ReqLogin buildLoginRequest() {
		ReqLogin reqLogin = new ReqLogin();
		UserInfo userinfo = new UserInfo();
		// The SIM serial is null when no SIM is readable, so an empty string is sent instead.
		// Missing preferences default to "" and 0.
		String s = ((TelephonyManager) getSystemService("phone")).getSimSerialNumber();
		userinfo.simSerial = s == null ? "" : s;
		userinfo.guid = settings.getString("RSS_GUID_KEY", "");
		userinfo.channelLC = RssContant.channelLC;
		userinfo.channelSerial = RssContant.channelSerial;
		userinfo.deviceInfo = settings.getString("RSS_QUA_KEY", "");
		userinfo.reserved = "";
		reqLogin.userInfo = userinfo;
		reqLogin.defaultVersion = settings.getInt("RssDefaultVersion", 0);
		return reqLogin;
	}

	/**
	 * Android creates each managed dialog once per id and then reuses it, so the RSS_UPDATE_ALARM
	 * text for 503 and 504 is read only when that dialog is first built.
	 */
	@Override
	protected Dialog onCreateDialog(int i) {
		Dialog localDialog = null;
		switch (i) {
		case 502:
			localDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.system_info_alert)
			.setMessage(R.string.app_current_version)
			.setPositiveButton("确定",
					new BaseDismissListener(this)).create();
			break;
		case 503: {
			String s = settings.getString("RSS_UPDATE_ALARM", "");
			localDialog = new AlertDialog.Builder(this)
			.setTitle("升级提示")
			.setMessage(s)
			.setOnKeyListener(new BaseMenuKeyListener(this))
			.setPositiveButton("立即更新",
					new BaseResetSyncListener(this))
					.setNeutralButton("稍后提示",
							new BaseCloseDialogListener(this))
							.setNegativeButton("不再提示",
									new NoUpdateClickListener(this)).create();
			break;
		}
		case 504: {
			String s = settings.getString("RSS_UPDATE_ALARM", "");
			localDialog = new AlertDialog.Builder(this)
			.setTitle("升级提示")
			.setMessage(s)
			.setCancelable(false)
			.setOnKeyListener(new SearchKeyListener(this))
			.setPositiveButton("立即升级",
					new RestartClickListener(this))
					.setNegativeButton("退出",
							new LogoutClickListener2(this)).create();
			break;
		}
		case 506:
			localDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.system_info_alert)
			.setMessage("程序更新失败，无法继续")
			.setPositiveButton("确定",
					new BaseCancelListener(this)).create();
			break;
		case 300:
			localDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.system_info_alert)
			.setMessage(R.string.invalid_book_mark)
			.setPositiveButton("确定",
					new BaseDismissListener2(this)).create();
			break;
		case 400:
			localDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.system_info_alert)
			.setMessage(2131361854)
			.setPositiveButton("确定",
					new BaseCancelDialogListener(this)).create();
			break;
		default:
			localDialog = super.onCreateDialog(i);
		}
		return localDialog;
	}

	void releaseDownloadInfo() {
		progressDialog = new ProgressBarDialog(this);
		progressDialog.setTitle(R.string.upgrading_app);
		progressDialog.setSuffix("正在更新");
		progressDialog.setProgressStyle(1);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BaseMenuKeyListenerAlt(this));
		progressDialog.setButton2(getText(R.string.string_cancel), new ApkDownloadCancelListener(this));
		progressDialog.show();
	}

	public void onConfigurationChanged(Configuration configuration) {
		try {
			super.onConfigurationChanged(configuration);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			return;
		} catch (Exception e) {
			// Failures from the superclass or the dismiss are logged and not rethrown.
			Log.debugWithThrowable("RssBaseActivity", null, e);
		}

	}

	@Override

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Every subclass onCreate overwrites these statics, so they always refer to the most
		// recently created activity.
		activityHash = hashCode();
		RssContant.activityHashCode = activityHash;
		appContext = getApplicationContext();
		settings = appContext.getSharedPreferences("AIREADER_setting", 0);
		settings = appContext.getSharedPreferences("AIREADER_setting", 0);
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		rssHandle = new BaseHandler(this, activityHash);
		RssContant.mainHandle = rssHandle;
		connectivity = (ConnectivityManager) appContext.getSystemService("connectivity");
		// Captured once at creation. It is null when no network is active.
		networkInfo = connectivity.getActiveNetworkInfo();
		notificationManager = (NotificationManager) getSystemService("notification");
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.velvero.activity");
		updateReceiver = new ExitReceiver(this);
		// Registered for every instance and unregistered in onDestroy. The two calls must stay
		// paired.
		registerReceiver(updateReceiver, mIntentFilter);
		// Must run after appContext is set, and before onResume, which dereferences overlayView.
		initOverlay();
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay was added to the window manager directly, so it has to be removed here or
		// its window outlives the activity.
		if(overlayView!=null){
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlayView);
		}
		unregisterReceiver(updateReceiver);
		return;
	}

	public boolean onKeyDown(int i, KeyEvent event) {
		// Key code 4 is Back. The default true consumes it, so the base class never finishes the
		// activity on Back unless a subclass returns false.
		if (i == 4)
			return isBackKeyEnabled();
		else
			return super.onKeyDown(i, event);
	}

	@Override

	protected void onStart() {
		BaseApplicationImpl.getInstance().setContext(this);
		super.onStart();
	}

	/**
	 * ids needs at least one entry. ids[0] goes to child 1, and ids[1] to child 2 when there is
	 * more than one. Child 0 only gets the touch listener.
	 */
	public Dialog showFlipDialog(int[] ids,boolean control) {
		Dialog dialog = new Dialog(this, 2131099653);
		View flipView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.flip_dialog, null);
		FlipPageWidget flipPageWidget = (FlipPageWidget) flipView
				.findViewById(R.id.flipPage);
		FlipIndicatView flipIndicatView = (FlipIndicatView) flipView
				.findViewById(R.id.flipIndicat);
		dialog.setContentView(flipView);
		flipPageWidget.setPageLayout(R.layout.imageview);
		flipPageWidget.setPageCount(ids.length);
		flipIndicatView.reset(ids.length, 0);
		if(!control)flipIndicatView.setVisibility(View.INVISIBLE);
		BaseConsumeTouchListener touchListener = new BaseConsumeTouchListener(this);
		flipPageWidget.getChildAt(0).setOnTouchListener(
				touchListener);
		ImageView imageView = (ImageView) flipPageWidget
				.getChildAt(1);
		imageView.setImageResource(ids[0]);
		imageView.setOnTouchListener(touchListener);
		if (ids.length != 1) {
			ImageView imageView1 = (ImageView) flipPageWidget
					.getChildAt(2);
			imageView1.setImageResource(ids[1]);
			imageView1.setOnTouchListener(touchListener);
		}
		flipPageWidget.setOnFlipListener(new ImageFlipListener(this, ids, 0,
				dialog, flipIndicatView,control));
		dialog.show();
		return dialog;
	}

	public void showMenu(int i, String postion[], int[] icons, RssMenu.OnItemTouchListener touchListener) {
		float f = this.getResources().getDisplayMetrics().density;
		int j = this.getResources().getDisplayMetrics().widthPixels;
		menuAdapter = new RssMenuAdapter(this, postion, icons);
		menu = new RssMenu(this);
		int k;
		// i == 1 gives a 62 dp menu, any other value 126 dp. At density 1.5 that is 93 or 189
		// pixels, and the width is the full screen.
		if (i == 1)
			k = (int) (62 * f);
		else
			k = (int) (126 * f);
		menu.setSize(j, k);
		menu.setTopPadding((int) (2 * f));
		menu.setItemSpacing((int) (1 * f));
		menu.setAdapter(this.menuAdapter);
		menu.setBackgroundColor(this.getResources().getColor(2131230752));
		menu.setDismissOnOutsideTouch(true);
		menu.setItemTouchListener(touchListener);
		menu.show();
	}

	public void showProgressBar(Activity localActivity, boolean flag) {
		progressBar = ((ProgressBar) localActivity
				.findViewById(R.id.progressBar1));
		// 4 is INVISIBLE and 0 is VISIBLE. The 15 s close timer is started only when the bar was
		// hidden, so repeated calls do not stack timers.
		if ((flag) && (progressBar.getVisibility() == 4)) {
			progressBar.setVisibility(0);
			Timer localTimer = new Timer();
			localTimer.schedule(
					new CloseProgressTimerTask(localTimer, this, progressBar),
					15000L, 1L);
		} else if ((!flag) && (progressBar.getVisibility() == 0)) {
			progressBar.setVisibility(4);
		}
	}

	public void hideKeyboard(View localView) {
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(
						localView == null ? null : localView.getWindowToken(),
						0);
	}

	public void startActivityForResultWith(RssBaseActivity rssBaseActivity,
			Class<?> clazz, int i) {
		Intent localIntent = new Intent(rssBaseActivity, clazz);
		startActivityForResult(localIntent, i);
	}

	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, 2000).show();

	}

	public void addSettingCount(String key, int i) {
		// Adds i to the stored count, starting from 0 when the key is absent. A stored 3 with i =
		// 2 becomes 5.
		if (networkAlertEnabled) {
			int j = settings.getInt(key, 0);
			settings.edit().putInt(key, j + i).commit();
		} 
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// Results go only to the handleActivityResult hook.
		handleActivityResult(i, j, intent);
	}

	protected void onResume() {
		// overlayShown is static, so a state set in one activity is applied to each activity as it
		// resumes.
		if (overlayShown)
			showOverlay();
		else
			hideOverlay();
		super.onResume();
	}

	private void showInstallDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		new AlertDialog.Builder(this)
		.setTitle("系统更新")
		.setMessage("下载完成，立即安装？")
		.setPositiveButton("确定",
				new ApkInstallListener(this)).setNegativeButton("取消",
						new BaseOkDismissListener(this)).create().show();
	}
	
	// Translucent view added over the window, toggled through overlayShown
	private void initOverlay(){
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		overlayParams = new WindowManager.LayoutParams();
		overlayParams.gravity = Gravity.CENTER;
		overlayParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		overlayParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so keys and touches pass through to the activity below.
		// The screen stays on while the view is attached.
		overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;		
		overlayParams.alpha = 0.5f;
		// The float cast gives 0.1 on the 0–1 brightness scale. Integer division would give 0.
		overlayParams.screenBrightness = 10/(float)100;
		overlayParams.windowAnimations = 0;
		overlayView = new View(appContext);
		overlayView.setBackgroundResource(R.drawable.switch_background);
		// Starts hidden. onResume shows or hides it from overlayShown.
		overlayView.setVisibility(View.GONE);
		windowManager.addView(overlayView, overlayParams);
	}
	
	public void showOverlay(){
		overlayView.setVisibility(View.VISIBLE);		
	}

	public void hideOverlay(){
		overlayView.setVisibility(View.GONE);
	}
}
