/*
 * Shows the articles handed over in the launching intent as flippable pages, binding at most three
 * page views around the current position. Article text and images are fetched by command objects
 * whose handlers report back later, and image results are matched to on-screen pages through
 * holdersByHash, which is keyed by URL hash. Favorite state is read from and written to a
 * favorites DAO and cached per URL hash. onCreate must run first, because it builds the article
 * list, the maps and the settings that every other method uses.
 */
package com.velvero.activity;

import MRSS.ReqGetPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvero.R;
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
import java.util.Iterator;

public class RssMainbodyActivity extends RssBaseActivity
{
	static boolean enabled = true;
	int position = 0;
	private String[] menuTitles = null;
	private int[] menuIcons = null;
	private int[] menuCommands = null;
	int pageCount;
	FlipPageWidget flipPage;
	MainbodyHandler pageHandler;
	private HashMap pageMap;
	/**
	 * Maps URL hashCode to a Boolean favorite flag. isFavorite fills it lazily, and markFavorite
	 * and unmarkFavorite overwrite it, so repeated menu presses skip the database.
	 */
	private HashMap favoriteCache;
	private ImageDownHandler imageDownHandler;
	private int fromPosition;
	/**
	 * Image URLs with a download in flight. downloadImage ignores any URL already here, and
	 * ImageDownHandler removes the URL on every reply, whether or not it succeeded.
	 */
	HashSet pendingImageUrls;
	BitmapFactory.Options bitmapOptions;
	private int downloadImageMode;
	private View backButton;
	private View shareButton;
	String summaryTable;
	NewsBodyView currentHolder;
	private int screenWidth;
	private ConnectivityManager connectivityManager;
	/**
	 * Page holders keyed by URL hashCode and rebuilt by refreshPages, so two articles whose URLs
	 * share a hash occupy one entry.
	 */
	HashMap<Integer, NewsBodyView> holdersByHash;
	boolean atLastPage;
	Context appContext;
	ArrayList<RssSummaryData> summaries;
	/**
	 * Set to step*4+14 from RSS_CHANGE_SIZE_KEY, so the default step 1 gives 18.
	 */
	int fontSize;
	SharedPreferences settings;
	private IFlipWidgetListener flipListener = new MainbodyFlipListener(this);
	private View.OnClickListener backListener = new MainbodyActionClickListener(this);
	private View.OnClickListener shareListener = new MainbodyClickListener(this);

	/**
	 * Wraps the page view in a NewsBodyView, stores it both as the view tag and in holdersByHash,
	 * and records it as currentHolder when index is the current position. The page is marked read
	 * only if it is current and its content is already loaded.
	 */
	private void bindPage(View view, int index)
	{
		NewsBodyView newsbodyview = new NewsBodyView(this, view);
		RssSummaryData summary = (RssSummaryData)summaries.get(index);
		view.setTag(newsbodyview);
		holdersByHash.put(summary.url.hashCode(), newsbodyview);
		if (position == index)
			currentHolder = newsbodyview;
		newsbodyview.showSummary(summary);

		if (position == index && newsbodyview.contentLoaded)
			newsbodyview.markRead();
	}

	private ReqGetPage createPageRequest(String url)
	{
		ReqGetPage request = new ReqGetPage();
		request.strURL = url;
		// Width falls back to 0 when no SCREEN_WIDTH has been stored.
		request.iWidth = settings.getInt("SCREEN_WIDTH", 0);
		return request;
	}

	/**
	 * Rebuilds the three page slots (children 0 to 2) around position. The position 0 check comes
	 * first, so a one-article list binds only child 1. For example, with 5 articles at position 4,
	 * child 2 gets article 4, child 1 gets article 3 and child 0 gets article 2.
	 */
	final void refreshPages()
	{
		atLastPage = false;
		holdersByHash.clear();
		flipPage.removeAllViews();
		flipPage.setPageLayout(R.layout.mainbody_page);
		pageCount = summaries.size();
		flipPage.setPageCount(pageCount);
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
			bindPage(flipPage.getChildAt(2), position);
			bindPage(flipPage.getChildAt(1), -1 + position);
			// The test holds only for position 2 or more, which keeps position-2 from going
			// negative.
			if (-1 + position > 0)
				bindPage(flipPage.getChildAt(0), -2 + position);
			atLastPage = true;
		}
		else
		{
			bindPage(flipPage.getChildAt(2), position);
			bindPage(flipPage.getChildAt(1), -1 + position);
			bindPage(flipPage.getChildAt(0), 1 + position);
			atLastPage = true;
		}
		flipPage.setCurrentPage(position);
	}

	private void initMenuItems()
	{
		// fillMenuItems fills the three arrays in parallel. onKeyDown later replaces slot 1 to
		// switch between ids 24 and 21.
		int[] ids = new int[] { 13, 21, 20, 17 };
		menuTitles = new String[ids.length];
		menuIcons = new int[ids.length];
		menuCommands = new int[ids.length];
		RssMenu.fillMenuItems(ids, menuTitles, menuIcons, menuCommands);
	}

	private void loadFontSettings()
	{
		fontSize = (settings.getInt("RSS_CHANGE_SIZE_KEY", 1) * 4 + 14);
		downloadImageMode = settings.getInt("RSS_DOWNLOAD_IMAGE_KEY", 1);
	}

	final void showFontSizeDialog()
	{
		// (fontSize-14)/4 reverses the size formula to give the checked item, so 18 gives item 1.
		new AlertDialog.Builder(this).setTitle(R.string.font_size_title).setSingleChoiceItems(R.array.font_sizes, (fontSize - 14) / 4, new MainbodyFontSizeListener(this))
				.setNegativeButton(R.string.dialog_choice_cancel, new MainbodyDialogListener(this)).create().show();
	}

	final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("FROMPOS", fromPosition);
		intent.putExtra("CUR_POS", position);
		// The caller receives result code 604 with the starting position and the final page
		// position.
		setResult(604, intent);
		finish();
	}

	public void showToast(int resId, int duration)
	{
		Toast.makeText(appContext, resId, duration).show();
	}

	/**
	 * Requests are deduplicated by URL. RssImageDownloadCMD.getInstance returns the command object
	 * that is configured and sent here, and each call sets every field before send.
	 */
	public void downloadImage(String url, int sourceId, int summaryId)
	{
		if (pendingImageUrls.contains(url))
			return;
		pendingImageUrls.add(url);
		RssImageDownloadCMD command = RssImageDownloadCMD.getInstance();
		command.setContext(appContext);
		command.setHandler(imageDownHandler);
		command.setKey(url);
		command.setData(null);
		command.setMode(screenWidth);
		command.setPriority(1);
		// The summary id goes through setUrl and the source id through setSavePath, both as
		// decimal strings.
		command.setUrl("" + summaryId);
		command.setSavePath("" + sourceId);
		command.send();
	}

	/**
	 * Replies go to the caller's handler, not to a handler owned by this activity.
	 */
	public void requestPageContent(String url, int sourceId, String cacheSubDir, RssHandle handler)
	{
		RssReqLoginData requestData = new RssReqLoginData();
		requestData.setContext(appContext);
		requestData.setHandler(handler);
		requestData.setSourceId(sourceId);
		requestData.setCacheSubDir(cacheSubDir);
		requestData.setPageRequest(createPageRequest(url));
		new RssMainbodyDownloadCMD(requestData).send();
	}

	public boolean isNetworkAvailable()
	{
		return RssUtil.getNetworkType(connectivityManager) != 0;
	}

	/**
	 * On a cache miss, asks the DAO by id and source id as strings and caches the answer under the
	 * URL hash.
	 */
	public boolean isFavorite(RssSummaryData summary)
	{
		boolean favorite;
		int summaryId = summary.id;
		int sourceId = summary.sourceId;
		int urlHash = summary.url.hashCode();
		if (favoriteCache.containsKey(urlHash))
			favorite = ((Boolean)favoriteCache.get(urlHash)).booleanValue();
		else
		{
			RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
			favorite = RssFavoriteDAO.getInstance().existsByIdAndSourceId("" + summaryId, "" + sourceId);
			favoriteCache.put(urlHash, favorite);
		}
		return favorite;
	}

	public void markFavorite(RssSummaryData summary)
	{
		int summaryId = summary.id;
		int sourceId = summary.sourceId;
		RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
		// Copies the summary row from summaryTable into the favorites table with the flag "1".
		RssFavoriteDAO.getInstance().insertFromTable("" + summaryId, "" + sourceId, "1", summaryTable);
		favoriteCache.put(summary.url.hashCode(), true);
	}

	public boolean isOfflineEnabled()
	{
		return RssUtil.isOfflineEnabled();
	}

	public void unmarkFavorite(RssSummaryData summary)
	{
		int summaryId = summary.id;
		int sourceId = summary.sourceId;
		RssFavoriteDAO.getInstance().init(appContext, "rss_favorite");
		RssFavoriteDAO.getInstance().deleteByIdAndSourceId("" + summaryId, "" + sourceId);
		favoriteCache.put(summary.url.hashCode(), false);
	}

	public boolean canDownloadImages()
	{
		int networkType = RssUtil.getNetworkType(connectivityManager);
		// Mode 2 allows any network type above 0, mode 1 only type 2, and any other mode never
		// allows downloads. For example, type 1 with mode 1 gives false.
		return ((networkType > 0) && (downloadImageMode == 2)) || ((networkType == 2) && (downloadImageMode == 1));
	}

	@Override
	public boolean isBackKeyEnabled()
	{
		// Finishes with the position result before the base class handles the back key.
		finishWithResult();
		return super.isBackKeyEnabled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainbody_main);
		appContext = getApplicationContext();
		settings = appContext.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
		connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
		bitmapOptions = new BitmapFactory.Options();

		// set the purgeable flags reflectively; ignored where the fields are missing
		try
		{
			// Sets the flags by reflection, and any exception is swallowed, which leaves the
			// options at their defaults.
			Class optionsClass = bitmapOptions.getClass();
			Field purgeableField = optionsClass.getDeclaredField("inPurgeable");
			purgeableField.set(bitmapOptions, new Boolean(true));
			Field inputShareableField = optionsClass.getDeclaredField("inInputShareable");
			inputShareableField.set(bitmapOptions, new Boolean(true));
		}
		catch (Exception e)
		{
		}
		screenWidth = appContext.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE).getInt("SCREEN_WIDTH", 0);
		Bundle extras = getIntent().getExtras();
		// Assumes the intent carries extras, since getExtras is used without a null check.
		position = extras.getInt("ITEM_POSITION");
		int summaryType = extras.getInt("SUMMARY_TYPE");
		fromPosition = extras.getInt("FROMPOS");
		// Types 1 and 2 both use rss_c_summary, and any other value leaves summaryTable null.
		if (summaryType == 0)
			summaryTable = "rss_summary";
		else if (summaryType == 1)
			summaryTable = "rss_c_summary";
		else if (summaryType == 2)
			summaryTable = "rss_c_summary";
		ArrayList uids = extras.getStringArrayList("UID_LIST");
		ArrayList urls = extras.getStringArrayList("URL_LIST");
		ArrayList titles = extras.getStringArrayList("TITLE_LIST");
		ArrayList sourceTitles = extras.getStringArrayList("SOURCE_TITLE_LIST");
		ArrayList sourceIds = extras.getStringArrayList("SOURCE_ID_LIST");
		summaries = new ArrayList();
		int index = 0;
		// The five lists are read in parallel up to the size of the uids list. A shorter list
		// throws IndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
		int count = uids.size();
		while (index < count)
		{
			RssSummaryData summary = new RssSummaryData();
			summary.sourceId = new Integer((String)sourceIds.get(index));
			summary.id = new Integer((String)uids.get(index));
			summary.url = ((String)urls.get(index));
			summary.title = ((String)titles.get(index));
			summary.sourceName = ((String)sourceTitles.get(index));
			summaries.add(summary);
			index++;
		}
		flipPage = ((FlipPageWidget)findViewById(R.id.mainbody_flip_page));
		flipPage.setOnFlipListener(flipListener);
		backButton = findViewById(R.id.mainbody_back);
		backButton.setOnClickListener(backListener);
		shareButton = findViewById(R.id.mainbody_share);
		shareButton.setOnClickListener(shareListener);
		pageHandler = new MainbodyHandler(this);
		imageDownHandler = new ImageDownHandler(this);
		// The maps and handlers must exist before refreshPages runs, because bindPage fills
		// holdersByHash.
		holdersByHash = new HashMap(3);
		pageMap = new HashMap();
		favoriteCache = new HashMap();
		pendingImageUrls = new HashSet();
		// fontSize and downloadImageMode are loaded before any page is bound.
		loadFontSettings();
		refreshPages();
		initMenuItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// currentHolder comes from the last refreshPages, and slot 1 of the menu shows one
			// label or the other depending on the current favorite state.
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
		return super.onKeyDown(keyCode, event);
	}

	public static class ImageDownHandler extends RssHandle
	{
		final RssMainbodyActivity activity;

		public ImageDownHandler(RssMainbodyActivity activity)
		{
			super(0);
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message message)
		{
			Bundle bundle = message.getData();
			String url = bundle.getString("URL");
			// The URL is removed before the status check, so a failed download can be requested
			// again.
			activity.pendingImageUrls.remove(url);
			if (message.what != 5002)
			{
				return;
			}
		
			int summaryId = (new Integer(bundle.getString("SummaryId"))).intValue();
			int sourceId = (new Integer(bundle.getString("SourceId"))).intValue();
			Iterator iterator = activity.holdersByHash.entrySet().iterator();
			NewsBodyView newsbodyview;
			// Scans the holders for the one whose summary matches both summaryId and sourceId, and
			// leaves newsbodyview null if none matches.
			do
			{
				if (!iterator.hasNext())
				{
					newsbodyview = null;
					break;
				}
				java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
				if (((NewsBodyView)entry.getValue()).summaryData.id != summaryId || ((NewsBodyView)entry.getValue()).summaryData.sourceId != sourceId)
					continue;
				newsbodyview = activity.holdersByHash.get((((NewsBodyView)entry.getValue()).summaryData.url).hashCode());
				break;
			} while (true);
			if (newsbodyview != null)
			{
				// local file path of the downloaded image
				String path = RssUtil.getBasePath() + sourceId + "/" + (sourceId + "" + summaryId) + "/" + url.hashCode();
				newsbodyview.imageUrls.put(url.hashCode(), path);
				ImageView imageview = (ImageView)newsbodyview.loadedImages.get(url.hashCode());
				// The image is loaded only if this page has registered an ImageView for that URL
				// hash. Otherwise the path is only recorded in imageUrls.
				if (imageview != null)
					newsbodyview.loadImage(url, imageview);
			}
		}
	}
}
