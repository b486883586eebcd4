package com.velvero.activity;

import MRSS.ReqGetPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.velvero.RssMenu;
import com.velvero.command.RssImageDownloadCMD;
import com.velvero.command.RssMainbodyDownloadCMD;
import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.RssUtil;
import com.velvero.view.FlipPageWidget;
import com.velvero.view.IFlipWidgetListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class RssMainbodyActivity extends RssBaseActivity
{
	static boolean enabled = true;
	int position = 0;
	private String[] menuTitles = null;
	private int[] menuIcons = null;
	private int[] menuCommands = null;
	int pageCount;
	FlipPageWidget flipPage;
	MainbodyHandler pageAdapter;
	private HashMap pageMap;
	private HashMap favoriteCache;
	private RssMainbodyActivity$ImageDownHandler imageDownHandler;
	private int fromPosition;
	HashSet pendingImageUrls;
	BitmapFactory.Options bitmapOptions;
	private int downloadImageMode;
	private View leftButton;
	private View rightButton;
	String summaryTable;
	NewsBodyView currentHolder;
	private int screenWidth;
	private ConnectivityManager connectivityManager;
	HashMap<Integer, NewsBodyView> holdersByHash;
	boolean atLastPage;
	Context appContext;
	ArrayList<RssSummaryData> summaries;
	int fontSize;
	SharedPreferences settings;
	private IFlipWidgetListener flipListener = new MainbodyFlipListener(this);
	private View.OnClickListener nextListener = new MainbodyActionClickListener(this);
	private View.OnClickListener prevListener = new MainbodyClickListener(this);

	/**
	 * Registers the holder under the url hashCode, which is the key the image handler looks up.
	 */
	private void bindPage(View paramView, int paramInt)
	{
		NewsBodyView newsbodyview = new NewsBodyView(this, paramView);
		RssSummaryData rsssummarydata = (RssSummaryData)summaries.get(paramInt);
		paramView.setTag(newsbodyview);
		holdersByHash.put(rsssummarydata.url.hashCode(), newsbodyview);
		if (position == paramInt)
			currentHolder = newsbodyview;
		newsbodyview.showSummary(rsssummarydata);

		// Marks the item read only when it is the current page and its content is already loaded.
		if (position == paramInt && newsbodyview.contentLoaded)
			newsbodyview.markRead();
	}

	private ReqGetPage createPageRequest(String paramString)
	{
		ReqGetPage localReqGetPage = new ReqGetPage();
		localReqGetPage.strURL = paramString;
		localReqGetPage.iWidth = settings.getInt("SCREEN_WIDTH", 0);
		return localReqGetPage;
	}

	/**
	 * Rebinds the three recycled page views around position. Requires at least one summary,
	 * because summaries.get(0) throws on an empty list.
	 */
	final void refreshPages()
	{
		atLastPage = false;
		// Cleared first so image callbacks cannot reach holders of views that are about to be
		// rebound.
		holdersByHash.clear();
		flipPage.removeAllViews();
		flipPage.setPageLayout(2130903066);
		pageCount = summaries.size();
		flipPage.setPageCount(pageCount);
		// Checked before the last-page case, so a single-item list takes this branch. Child 1
		// shows the current item, child 2 the next, and child 0 the one after.
		if (position == 0)
		{
			bindPage(flipPage.getChildAt(1), position);
			if (1 + position < pageCount)
				bindPage(flipPage.getChildAt(2), 1 + position);
			if (2 + position < pageCount)
				bindPage(flipPage.getChildAt(0), 2 + position);
		}
		else if (position == pageCount - 1)
		{
			// On the last item, child 2 shows the current item and child 1 the previous one. Child
			// 0 gets the item two back only when it exists.
			bindPage(flipPage.getChildAt(2), position);
			bindPage(flipPage.getChildAt(1), -1 + position);
			if (-1 + position > 0)
				bindPage(flipPage.getChildAt(0), -2 + position);
			atLastPage = true;
		}
		else
		{
			// Child 2 shows the current item, child 1 the previous one and child 0 the next one.
			bindPage(flipPage.getChildAt(2), position);
			bindPage(flipPage.getChildAt(1), -1 + position);
			bindPage(flipPage.getChildAt(0), 1 + position);
			atLastPage = true;
		}
		flipPage.setCurrentPage(position);
	}

	private void initMenuItems()
	{
		int[] ids = new int[] { 13, 21, 20, 17 };
		menuTitles = new String[ids.length];
		menuIcons = new int[ids.length];
		menuCommands = new int[ids.length];
		RssMenu.fillMenuItems(ids, menuTitles, menuIcons, menuCommands);
	}

	private void loadFontSettings()
	{
		// Size level maps to points as level*4+14; the default level 1 gives 18.
		fontSize = (settings.getInt("RSS_CHANGE_SIZE_KEY", 1) * 4 + 14);
		downloadImageMode = settings.getInt("RSS_DOWNLOAD_IMAGE_KEY", 1);
	}

	final void showFontSizeDialog()
	{
		// Inverts the size formula to get the checked index, so 22 gives index 2.
		new AlertDialog.Builder(this).setTitle(2131361860).setSingleChoiceItems(2131165186, (fontSize - 14) / 4, new MainbodyFontSizeListener(this))
				.setNegativeButton(2131361852, new MainbodyDialogListener(this)).create().show();
	}

	final void finishWithResult()
	{
		Intent intent = new Intent();
		// Returns both the entry and the current position to the caller under result code 604.
		intent.putExtra("FROMPOS", fromPosition);
		intent.putExtra("CUR_POS", position);
		setResult(604, intent);
		finish();
	}

	public void showToast(int paramInt1, int paramInt2)
	{
		Toast.makeText(appContext, paramInt1, paramInt2).show();
	}

	public void downloadImage(String paramString, int paramInt1, int paramInt2)
	{
		// A URL already in flight is skipped. The handler removes it when any reply arrives, so it
		// can be requested again.
		if (pendingImageUrls.contains(paramString))
			return;
		pendingImageUrls.add(paramString);
		RssImageDownloadCMD imagedownloadcmd = RssImageDownloadCMD.getInstance();
		imagedownloadcmd.setContext(appContext);
		imagedownloadcmd.setHandler(imageDownHandler);
		imagedownloadcmd.setKey(paramString);
		imagedownloadcmd.setData(null);
		imagedownloadcmd.setMode(screenWidth);
		imagedownloadcmd.setPriority(1);
		imagedownloadcmd.setUrl("" + paramInt2);
		imagedownloadcmd.setSavePath("" + paramInt1);
		imagedownloadcmd.send();
	}

	public void requestPageContent(String paramString1, int paramInt, String paramString2, RssHandle paramRssHandle)
	{
		RssReqLoginData rssreqlogindata = new RssReqLoginData();
		rssreqlogindata.setContext(appContext);
		rssreqlogindata.setHandler(paramRssHandle);
		rssreqlogindata.setSourceId(paramInt);
		rssreqlogindata.setCacheSubDir(paramString2);
		rssreqlogindata.setPageRequest(createPageRequest(paramString1));
		new RssMainbodyDownloadCMD(rssreqlogindata).send();
	}

	public boolean showUpdateProgress()
	{
		return RssUtil.getNetworkType(connectivityManager) != 0;
	}

	public boolean isFavorite(RssSummaryData paramRssSummaryData)
	{
		boolean bool;
		int i = paramRssSummaryData.id;
		int j = paramRssSummaryData.sourceId;
		int k = paramRssSummaryData.url.hashCode();
		// Cache is keyed by url hashCode, and the database is queried only on a miss.
		if (favoriteCache.containsKey(k))
			bool = ((Boolean)favoriteCache.get(k)).booleanValue();
		else
		{
			// The DAO singleton is initialised before every call here.
			RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
			bool = RssFavoriteDAO.getInstance().existsByIdAndSourceId("" + i, "" + j);
			favoriteCache.put(k, bool);
		}
		return bool;
	}

	public void markFavorite(RssSummaryData paramRssSummaryData)
	{
		int i = paramRssSummaryData.id;
		int j = paramRssSummaryData.sourceId;
		RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
		RssFavoriteDAO.getInstance().insertFromTable("" + i, "" + j, "1", summaryTable);
		// Keeps the cache in step with the table so the menu label flips without a query.
		favoriteCache.put(paramRssSummaryData.url.hashCode(), true);
	}

	public boolean showInstallDialog()
	{
		return RssUtil.isOfflineEnabled();
	}

	public void unmarkFavorite(RssSummaryData paramRssSummaryData)
	{
		int i = paramRssSummaryData.id;
		int j = paramRssSummaryData.sourceId;
		RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
		RssFavoriteDAO.getInstance().deleteByIdAndSourceId("" + i, "" + j);
		favoriteCache.put(paramRssSummaryData.url.hashCode(), false);
	}

	public boolean initOverlay()
	{
		int i = RssUtil.getNetworkType(connectivityManager);
		// Mode 2 accepts any network type above 0, while mode 1 accepts only type 2.
		return ((i > 0) && (downloadImageMode == 2)) || ((i == 2) && (downloadImageMode == 1));
	}

	@Override
	public boolean isBackKeyEnabled()
	{
		// Sets the result before the default back handling so the caller always receives the
		// positions.
		finishWithResult();
		return super.isBackKeyEnabled();
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(2130903059);
		appContext = getApplicationContext();
		settings = appContext.getSharedPreferences("AIREADER_setting", 0);
		connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
		bitmapOptions = new BitmapFactory.Options();

		// set the purgeable flags reflectively; ignored where the fields are missing
		try
		{
			Class localClass = bitmapOptions.getClass();
			Field localField = localClass.getDeclaredField("inPurgeable");
			Boolean localBoolean = new Boolean(true);
			localField.set(bitmapOptions, localBoolean);
			Field localField2 = localClass.getDeclaredField("inInputShareable");
			Boolean localBoolean2 = new Boolean(true);
			localField2.set(bitmapOptions, localBoolean2);
		}
		catch (Exception localException)
		{
		}
		screenWidth = appContext.getSharedPreferences("AIREADER_setting", 0).getInt("SCREEN_WIDTH", 0);
		Bundle localBundle = getIntent().getExtras();
		position = localBundle.getInt("ITEM_POSITION");
		int i = localBundle.getInt("SUMMARY_TYPE");
		fromPosition = localBundle.getInt("FROMPOS");
		// Types 1 and 2 share a table; any other value leaves summaryTable null.
		if (i == 0)
			summaryTable = "rss_summary";
		else if (i == 1)
			summaryTable = "rss_c_summary";
		else if (i == 2)
			summaryTable = "rss_c_summary";
		ArrayList localArrayList1 = localBundle.getStringArrayList("UID_LIST");
		ArrayList localArrayList2 = localBundle.getStringArrayList("URL_LIST");
		ArrayList localArrayList3 = localBundle.getStringArrayList("TITLE_LIST");
		ArrayList localArrayList4 = localBundle.getStringArrayList("SOURCE_TITLE_LIST");
		ArrayList localArrayList5 = localBundle.getStringArrayList("SOURCE_ID_LIST");
		summaries = new ArrayList();
		int j = 0;
		// The UID list drives the count, so each other list must be at least as long. Ids that are
		// not numeric throw NumberFormatException.
		int k = localArrayList1.size();
		while (j < k)
		{
			RssSummaryData rsssummarydata = new RssSummaryData();
			rsssummarydata.sourceId = new Integer((String)localArrayList5.get(j));
			rsssummarydata.id = new Integer((String)localArrayList1.get(j));
			rsssummarydata.url = ((String)localArrayList2.get(j));
			rsssummarydata.title = ((String)localArrayList3.get(j));
			rsssummarydata.sourceName = ((String)localArrayList4.get(j));
			summaries.add(rsssummarydata);
			j++;
		}
		flipPage = ((FlipPageWidget)findViewById(2131427463));
		flipPage.setOnFlipListener(flipListener);
		leftButton = findViewById(2131427464);
		leftButton.setOnClickListener(nextListener);
		rightButton = findViewById(2131427465);
		rightButton.setOnClickListener(prevListener);
		pageAdapter = new MainbodyHandler(this);
		imageDownHandler = new RssMainbodyActivity$ImageDownHandler(this);
		// These maps must exist before refreshPages, which clears holdersByHash and binds pages
		// into it.
		holdersByHash = new HashMap(3);
		pageMap = new HashMap();
		favoriteCache = new HashMap();
		pendingImageUrls = new HashSet();
		loadFontSettings();
		refreshPages();
		initMenuItems();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		if (paramInt == KeyEvent.KEYCODE_MENU)
		{
			// Slot 1 was filled from item 21 and toggles to item 24 while the current item is a
			// favourite. currentHolder is set by refreshPages.
			if (isFavorite(currentHolder.summaryData))
			{
				menuTitles[1] = RssMenu.getLabel(24);
				menuIcons[1] = RssMenu.getIcon(24);
			}
			else
			{
				menuTitles[1] = RssMenu.getLabel(21);
				menuIcons[1] = RssMenu.getIcon(21);
			}
			showMenu(1, menuTitles, menuIcons, new MainbodyMenuItemListener(this, menuCommands));
		}
		// The menu key still reaches the default handling.
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
