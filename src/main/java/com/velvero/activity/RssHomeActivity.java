/*
 * Shows a two-page flip screen: the page in child 1 holds a drag-sortable grid of checked sources
 * read from the rss_source table, and the page in child 2 holds a pull-to-refresh summary list.
 * onCreate runs initViews, bindListeners and initActivity in that order, because listener binding
 * needs the view fields and setupGrid needs both views and preferences. The grid order is written
 * back as a descending note3 rank on pause, and loadSources sorts by that rank. Results from child
 * screens with request codes 601 to 605 and 611 reload sources, refresh summaries or restore
 * state. Handler messages and the back and menu keys also drive reloads, dialogs and menus.
 */
package com.velvero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.RssMenu;
import com.velvero.activity.adapter.RssHomeInfoAdapter;
import com.velvero.command.RssDeletedSourceCMD;
import com.velvero.command.RssImageDownloadCMD;
import com.velvero.controller.OfflineController;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.util.RssUtil;
import com.velvero.view.DragGridView;
import com.velvero.view.FlipPageWidget;
import com.velvero.view.FlipPageWidget.OnScrollListener;
import com.velvero.view.IFlipWidgetListener;
import com.velvero.view.RssPullToRefListView;
import com.velvero.view.SummaryReuseView;

import java.util.List;

/**
 * 主界面：频道网格与摘要列表通过翻页控件切换，网格支持拖拽排序
 */
public class RssHomeActivity extends RssBaseActivity {

	/**
	 * Static, so the value is kept across instances of this activity; it is read only when a 602
	 * result arrives with extras.
	 */
	static int lastPosition = -1;
	
	private ViewGroup homeContainer = null;
	
	Context applicationContext = null;

	private RssSummaryActivity summaryActivity = null; // 负责展示摘要
	
	private SummaryReuseView summaryView = null; // 本活动内的摘要视图
	private boolean settingOpen = false; // 是否设置已经打开
	private boolean showHint = true; // 是否显示提示
	boolean ready = true;
	/**
	 * Default used until initActivity reads SCREEN_WIDTH from preferences; the value is passed to
	 * each new grid adapter.
	 */
	private int screenWidth = 320;
	/**
	 * A position is added to the bookmark list only when lastPosition is strictly less than this
	 * value.
	 */
	private int maxPosition = -1;

	ImageView flipIcon = null;
	int pageIndex = 0; // 页索引
	
	private DragGridView gridView = null;// 网格显示视图
	private RssPullToRefListView refreshListView = null; // 下拉刷新列表视图

	SharedPreferences preferences = null;

	FlipPageWidget flipPage = null;

	RssHomeInfoAdapter infoAdapter = null;
	/**
	 * Replaced by every loadSources call; a grid adapter built in setupGrid keeps the list it was
	 * given.
	 */
	List sourceList = null;

	// 定义菜单所使用的数组
	private String menuTitles[] = null;
	/**
	 * Parallel arrays of equal length, filled by initMenuItems; onKeyDown overwrites the title and
	 * icon in slots 0 and 2 before each menu display.
	 */
	private int menuIcons[] = null;
	private int menuTypes[] = null;

	/**
	 * Each listener object is built once per instance with this activity passed in, and attached
	 * later in bindListeners or setupGrid.
	 */
	private IFlipWidgetListener flipListener = new HomeFlipListener(this);// 页面切换监听器
	private OnScrollListener flipScrollListener = new HomeFlipScrollListener(this);// 页面滚动监听器
	private View.OnClickListener firstTabClickListener = new PrevPageClickListener(this);// 第一个页面按钮
	private View.OnClickListener secondTabClickListener = new NextPageClickListener(this);// 第二个页面按钮
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new HomeItemLongClickListener(this); // 长按监听实现
	private DragGridView.OnDragItemDropListener dragDropListener = new HomeDragListener(this); // DragGridView投放监听实现
	
	private View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);// 标题栏按钮事件
	private View.OnClickListener channelAddClickListener = new ChannelAddClickListener(this); // 标题栏按钮事件
	
	private AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);// Grid点击事件
	private AbsListView.OnScrollListener refreshScrollListener = new HomeScrollVisibilityListener(this);// 刷新ListView显示监听
	
	private AbsListView.OnScrollListener gridScrollListener = new HomeScrollTopButtonListener(this);// 主Grid滚动监听
	
	private View leftPageButton;// 第一个页面按键
	private View rightPageButton;// 第二个页面按键
	private View firstTabView;// 第一个选项卡对应的视图
	private View secondTabView;// 第二个选项卡对应的视图
	private ImageView firstTabIcon;// 第一个选项卡对应的图标
	private ImageView secondTabIcon;// 第二个选项卡对应的图标

	/**
	 * 初始化界面控件
	 **/
	private void initViews() {
		flipPage = (FlipPageWidget) findViewById(R.id.home_flip_page);
		homeContainer = (ViewGroup) findViewById(R.id.home_delete_container);
		// The page layout and count are set before the grid is inflated into child 1 and the
		// summary view is added to child 2.
		flipPage.setPageLayout(R.layout.home_flip_page);
		flipPage.setPageCount(2);
		// With a non-null root, inflate attaches the layout and returns the root, so findViewById
		// is needed to reach the grid itself.
		gridView = (DragGridView) LayoutInflater.from(this).inflate(R.layout.home_grid, (ViewGroup) flipPage.getChildAt(1))
				.findViewById(R.id.home_grid);
		summaryView = new SummaryReuseView(this, 2, 0, 0, 0);
		View view = summaryView.getContentView();
		// The same padding and background go on both the list and its group so the summary page
		// looks the same whichever is shown.
		view.setPadding(12, 0, 12, 0);
		refreshListView = (RssPullToRefListView) view.findViewById(R.id.rss_summary_list_view);
		ViewGroup group = (ViewGroup) view.findViewById(R.id.summary_list_group);
		refreshListView.setPadding(1, 1, 1, 0);
		group.setPadding(1, 1, 1, 0);
		refreshListView.setBackgroundResource(R.drawable.home_summary_bg);
		group.setBackgroundResource(R.drawable.home_summary_bg);
		((ViewGroup) flipPage.getChildAt(2)).addView(view);
		firstTabView = findViewById(R.id.home_title_left);
		secondTabView = findViewById(R.id.home_title_right);
		flipIcon = (ImageView) findViewById(R.id.home_flip_icon);
		leftPageButton = findViewById(R.id.home_tab1_marker);
		rightPageButton = findViewById(R.id.home_tab2_marker);
		firstTabIcon = (ImageView) findViewById(R.id.home_tab1_icon);
		secondTabIcon = (ImageView) findViewById(R.id.home_tab2_icon);
	}

	/**
	 * 显示摘要条目
	 *
	 * @param sourceData
	 * **/
	void showSummary(RssSourceData sourceData) {
		Bundle bundle = new Bundle();
		int sourceId = sourceData.id;
		boolean categoryViewType = false;
		// A negative id marks a category: id -7 is sent as SourceId 7 with SourceType 1, and id 7
		// is sent with SourceType 0. A null note4 gives ViewType 0.
		if(sourceId < 0) {
			sourceId = -sourceId;
			categoryViewType = true;
		}
		
		bundle.putInt("SourceId", sourceId);// 摘要对应的资源标识
		bundle.putInt("SourceType", categoryViewType ? 1 : 0); // 是否是分类标识
		bundle.putInt("ViewType", "1".equals(sourceData.note4) ? 1 : 0); // 视图类型标识
		bundle.putString("RssTitle", sourceData.title);// 摘要对应的资源名称
		summaryActivity.readArguments(bundle);// 传入参数
		summaryActivity.show();// 显示
	}

	/**
	 * 本活动的初始化方法
	 ***/
	private void initActivity() {
		// Registers this activity's handler for offline messages before any loading starts.
		RssContant.offlineHandle = this.rssHandle;
		applicationContext = getApplicationContext();
		preferences = applicationContext.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);

		screenWidth = preferences.getInt("SCREEN_WIDTH", 320);
		connectivityManager = getConnectivity();

		// 摘要初始化
		summaryActivity = new RssSummaryActivity(this, R.style.SummaryDialog);
		
		loadSources();
		
		// 初始化网格
		setupGrid();
		
		// 设置菜单，首次使用时显示提示
		initMenuItems();
		// A missing key reads as 0, meaning first launch. The flag is committed before the guide
		// opens, so the guide appears on only one launch.
		if (preferences.getInt("IS_FIRST_USE", 0) == 0) {
			preferences.edit().putInt("IS_FIRST_USE", 1).commit();
			showFlipDialog(new int[] { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 }, true);
		}
	}
	
	/**
	 * 根据页索引更新标题栏状态
	 * @param realIndex
	 **/
	void updateTabState(int realIndex) {
		// Both tabs are reset first; an index other than 0 or 1 leaves neither tab marked.
		leftPageButton.setVisibility(View.INVISIBLE);
		rightPageButton.setVisibility(View.INVISIBLE);
		firstTabIcon.setImageResource(R.drawable.home_tab1_normal);
		secondTabIcon.setImageResource(R.drawable.home_tab2_normal);
		switch(realIndex) {
		case 0:
			leftPageButton.setVisibility(View.VISIBLE);
			firstTabIcon.setImageResource(R.drawable.home_tab1_selected);
			break;
		case 1:
			rightPageButton.setVisibility(View.VISIBLE);
			secondTabIcon.setImageResource(R.drawable.home_tab2_selected);
			break;
		}
	}

	/**
	 * 弹出确认框，提示内容取决于网络类型
	 * @param sourceData
	 */
	void showDownloadConfirm(RssSourceData sourceData) {
		// Network type 2 picks the wifi wording; any other type picks the mobile wording.
		int message = (RssUtil.getNetworkType(connectivityManager) == 2 ? R.string.download_confirm_wifi : R.string.download_confirm_mobile);
		new AlertDialog.Builder(this).setTitle(R.string.AIReader_hint)
			.setMessage(message)
			.setPositiveButton(R.string.dialog_ok, new HomeDownloadImageConfirmListener(this, sourceData))
			.setNegativeButton(R.string.dialog_cancel, new HomeDialogDismissListener(this)).create().show();
	}

	/**
	 * 用户同意下载图片后，打开该源的摘要
	 * @param sourceData
	 */
	void onImageDownloadConfirmed(RssSourceData sourceData) {
		showSummary(sourceData);
	}

	/**
	 * 初始化菜单数据
	 ***/
	private void initMenuItems() {
		// 将对应的条目放入到字符串数组中
		int items[] = new int[] { 1, 6, 4, 7, };
		// Four entries, so slot 0 starts as item 1 and slot 2 as item 4; these are the defaults
		// onKeyDown swaps.
		menuTitles = new String[items.length];
		menuIcons = new int[items.length];
		menuTypes = new int[items.length];
		RssMenu.fillMenuItems(items, menuTitles, menuIcons, menuTypes);
	}
	
	/**
	 * 初始化主界面网格
	 ***/
	private void setupGrid() {
		// 初始化显示视图
		gridView.setVisibility(View.VISIBLE);
		// Each call builds a new adapter over the current sourceList, so callers run loadSources
		// first. The tab icon listeners are set again on every rebuild.
		infoAdapter = new RssHomeInfoAdapter(this, screenWidth, preferences, connectivityManager, this.rssHandle, this, sourceList);
		infoAdapter.setDragGridView(gridView);
		gridView.setContainerView(homeContainer);
		gridView.setAdapter(infoAdapter);
		gridView.setDragListener(infoAdapter);
		firstTabIcon.setOnClickListener(firstTabClickListener);
		secondTabIcon.setOnClickListener(secondTabClickListener);
	}

	/**
	 * 进行事件监听器的绑定
	 ***/
	private void bindListeners() {
		firstTabView.setOnClickListener(favoriteClickListener);
		secondTabView.setOnClickListener(channelAddClickListener);
		
		gridView.setOnItemClickListener(itemClickListener);
		
		flipPage.setOnFlipListener(flipListener);
		flipPage.setOnScrollListener(flipScrollListener);
		
		gridView.setOnItemLongClickListener(itemLongClickListener);
		
		gridView.setDropListener(dragDropListener);
		
		refreshListView.setOnScrollListener(refreshScrollListener);
		
		gridView.setOnScrollListener(gridScrollListener);
	}
	
	/**
	 * 加载主界面源信息
	 * @return
	 **/
	private List loadSources() {
		// The DAO is pointed at the table before querying. Rows with check_flag 1 are ranked by
		// note3 rounded to one decimal, highest first, and ties go to the earliest submit time.
		RssSourceDAO.getInstance().init(getApplicationContext(), "rss_source");
		sourceList = RssSourceDAO.getInstance().querySources("check_flag=?", new String[] { "1" }, "round(note3,1) desc, submit_million_time asc");
		return sourceList;
	}

	/**
	 * 开启离线下载
	 ***/
	final void startOfflineDownload() {
		// Checks run in order: card present, card not full, then network. Type 0 stops with a
		// toast, type 2 opens the scheduler at once, and any other type asks first about data use.
		if (!RssUtil.isSdCardAvailable()) {
			showToast("没有内存卡，不能开启离线下载");
		} else if (RssUtil.isSdCardFull()) {
			showToast("内存卡已满，请清空后再试");
		} else {
			int networkType = RssUtil.getNetworkType(connectivityManager);
			if (networkType == 0) {
				showToast("无法连接网络，请检查后再试");
			} else if (networkType != 2) {
				new AlertDialog.Builder(this).setTitle(R.string.AIReader_hint)
						.setMessage("您没有在wifi网络下，离线下载可能会给您带来较大流量消耗！是否继续？")
						.setPositiveButton("确定", new HomeOfflineScheduleListener(this))
						.setNegativeButton("取消", new HomeDialogCloseListener(this)).create().show();
			} else {
				startActivity(new Intent(applicationContext, RssOfflineScheduleActivity.class));
			}
		}
	}
	
	/***
	 * 切换夜间模式
	 **/
	final void toggleNightMode() {
		// summaryMode is 1 while the overlay is shown and 0 otherwise. The setting counter grows
		// only when the overlay is switched on.
		if (overlayShown) {
			RssContant.summaryMode = 0;
			hideOverlay();
			overlayShown = false;
		} else {
			addSettingCount("NTMODE", 1);
			RssContant.summaryMode = 1;
			showOverlay();
			overlayShown = true;
		}
	}

	/**
	 * 打开设置界面
	 **/
	final void openSettings() {
		// Stops a second settings screen from opening; the flag is cleared only when the 605
		// result returns.
		if (!settingOpen) {
			settingOpen = true;
			startActivityForResultWith(this, RssSettingActivity.class, 605);
		}
	}

	/**
	 * 确认是否退出程序
	 **/
	final void confirmExit() {
		OfflineController offlineController = OfflineController.getInstance(applicationContext);
		// While an offline download is loaded, the exit prompt warns about it and its confirm
		// listener receives the controller.
		if(offlineController.isLoaded()) {
			new AlertDialog.Builder(this).setTitle("退出程序").setMessage("正在离线下载，您是否确认要退出爱悦读？")
					.setPositiveButton("确定", new HomeOfflineClearListener(this, offlineController)).setNegativeButton("取消", new HomeDismissListener(this)).create().show();
		} else {
			new AlertDialog.Builder(this).setTitle("退出程序").setMessage("您是否确认要退出爱悦读？")
					.setPositiveButton("确定", new HomeDialogConfirmListener(this))
					.setNegativeButton("取消", new HomeCancelDialogListener(this)).create().show();
		}
	}
	
	/***
	 * 退出登录
	 **/
	final void logout() {
		// Counts the exit, returns to the launch screen with the logout flag and cleared task top,
		// then drops the handlers and releases the deleted-source command before finishing.
		addSettingCount("ST_C_EX_OK", 1);
		Bundle bundle = new Bundle();
		bundle.putInt("LOGOUT_FLAG_KEY", 1);
		Intent intent = new Intent(this, RssLanchActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		rssHandle = null;
		RssContant.mainHandle = null;
		RssDeletedSourceCMD.getInstance().release();
		finish();
	}
	
	/**
	 * 重新加载数据源
	 **/
	private void reloadSources() {
		// Unlike setupGrid, this keeps the current adapter and only swaps in the new list.
		loadSources();
		infoAdapter.setItems(sourceList);
	}
	
	/**
	 * 保存频道位置顺序
	 * @param channelList
	 **/
	public void saveSourceOrder(List channelList) {
		// Saving happens only while drag is enabled, and drag is turned off at once, so a pause
		// with no new drag writes nothing. Items come from the adapter's current order and
		// channelList only gives the count: with 3 items, positions 0, 1 and 2 get note3 "3", "2"
		// and "1", which loadSources sorts back into the same order.
		if(gridView.getDragEnabled()) {
			gridView.setDragEnabled(false);
			if(channelList != null && channelList.size() > 0) {
				RssSourceDAO.getInstance().init(this.getApplicationContext(), "rss_source");
				for(int i = 0,size = channelList.size() ; i< size ; ++i){
					RssSourceData sourceData = (RssSourceData) infoAdapter.getItem(i);
					sourceData.note3 = String.valueOf(size - i);
					RssSourceDAO.getInstance().updateNote3(sourceData);
				}
			}
		}
	}
	
	/**
	 * 处理Handle消息的方法
	 **/
	@Override
	public boolean handleMessage(Message msg) {
		// Either error code hides the progress bar. The network toast shows once per activity
		// instance because showHint is cleared. Code 1001 rebuilds the grid from the database, and
		// every message is still passed to super.
		if (msg.what == -5550000 || msg.what == -5550002) {
			showProgressBar(this, false);
			if (showHint) {
				showToast(getString(R.string.network_error));
				showHint = false;
			}
		}else if(msg.what == 1001) {
			loadSources();
			setupGrid();
		}
		return super.handleMessage(msg);
	}

	/**
	 * 当后退键被触发时，响应的方法
	 **/
	@Override
	public boolean isBackKeyEnabled() {
		// Back is always consumed. It closes an open summary, or else asks to exit.
		if(summaryActivity.isShowing()) {
			summaryActivity.dismiss();
		} else {
			confirmExit();
		}
		// 表示该按键被消费了
		return true;
	}

	/**
	 * 当该活动的子活动被关闭时，被动触发该方法
	 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Every result cancels pending image downloads and restores the activity hash; the
			// main handler is restored after the branch, unless an exception stops the block
			// first.
			RssImageDownloadCMD.getInstance().cancel();
			RssContant.activityHashCode = this.activityHash;
			preferences = applicationContext.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
			if (requestCode == 601) {
				loadSources();
				setupGrid();
				if(resultCode == Activity.RESULT_OK) {
					// After an OK result the grid jumps to the last source; an empty list gives a
					// selection of -1.
					gridView.setSelection(sourceList.size() - 1);
				}
			}else if (requestCode == 603) {
				reloadSources();
				infoAdapter.refresh();
			} else if (requestCode == 605){
				settingOpen = false;
			} else if (requestCode == 602) {
				reloadSources();
				infoAdapter.refresh();
				if(data != null && data.getExtras() != null) {
					// The contains check keeps each position in the bookmark list at most once.
					if (lastPosition < this.maxPosition && !RssContant.bookmarkList.contains(lastPosition)) { // 最后位置小于最大位置且尚未记录
						RssContant.bookmarkList.add(lastPosition);
					}
				}
			} else if(requestCode == 604) {
				if(data != null && data.getExtras() != null) {
					SummaryReuseView reuseView;
					// A missing FROMPOS reads as 0 and picks the in-page summary view; any other
					// value reloads the dialog's view.
					if(data.getExtras().getInt("FROMPOS") == 0) {
						reuseView = this.summaryView;
					}else {
						reuseView = summaryActivity.getReuseView();
					}
					reuseView.loadSummaries(reuseView.getRequestCount());
					reuseView.getAdapter().setItems(reuseView.items);
				}
			}else if(requestCode == 611) {
				// Puts the summary dialog's window animation back after request 611 returns.
				summaryActivity.getWindow().setWindowAnimations(R.style.SummaryWindowAnimation);
			}
			RssContant.mainHandle = this.rssHandle;
		} catch (Exception e) {
			// Failures are logged and swallowed, so one bad result does not crash the home screen.
			Log.e("RssHomeActivity", null, e);
		}
	}

	/**
	 * 在该活动的空间被创建的时被调用
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestCode = 1;
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		this.setContentView(R.layout.home_main);// 加载布局文件
		initViews();// 初始化界面控件
		bindListeners();// 进行控件事件的绑定
		initActivity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only leaving the home screen ends the process; a rotation recreates the screen.
		if (isFinishing())
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 当键盘收到事件时，监听对应的方法
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (RssContant.visibleCount == 0) {
				// Slots 0 and 2 switch between their initMenuItems defaults, 1 and 4, and the
				// alternates 18 and 19, depending on current state.
				menuTitles[0] = RssMenu.getLabel(1);
				menuIcons[0] = RssMenu.getIcon(1);
			} else {
				menuTitles[0] = RssMenu.getLabel(18);
				menuIcons[0] = RssMenu.getIcon(18);
			}
			if (overlayShown) {
				menuTitles[2] = RssMenu.getLabel(19);
				menuIcons[2] = RssMenu.getIcon(19);
			} else {
				menuTitles[2] = RssMenu.getLabel(4);
				menuIcons[2] = RssMenu.getIcon(4);
			}
			// Menu types stay as initMenuItems set them; only labels and icons change. The key
			// event still goes to super.
			showMenu(1, menuTitles, menuIcons,
					new HomeMenuItemListener(this, menuTypes));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Order is saved before super.onPause so it is stored each time the screen leaves the
		// foreground.
		saveSourceOrder(sourceList);
		super.onPause();
	}

	public interface OnHomeItemClickListener {}
}
