/*
 * Shows the photos of one article full screen, one per page of a FlipPageWidget, with a caption,
 * save, forward and menu actions. onCreate runs initViews, which reads the intent extras and looks
 * up the summary row. The lookup uses rss_favorite when RssContant.totalCount is nonzero, and
 * otherwise the summary table chosen by summaryType. loadPhotos then reads the image records for
 * that article from rss_mainbody; if there are none, it sends a request and handleMessage fills
 * the pages when message 8003 arrives. showPhoto loads one view from the cached file or starts a
 * download, and the download result reaches an ImageChangeHandler kept as that view's tag. The
 * package-private fields (mainbodyList, currentIndex, totalCount, placeholderBitmap,
 * decodeOptions, flipPage) are shared with those handlers and with the listener classes.
 */
package com.velvero.activity;

import MRSS.ReqGetIMG;
import MRSS.ReqGetImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.RssMenu;
import com.velvero.command.RssGetImgCMD;
import com.velvero.command.RssImageDownloadCMD;
import com.velvero.database.Data;
import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssMainbodyDAO;
import com.velvero.database.RssMainbodyData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.view.FlipPageWidget;
import com.velvero.view.ScaleViewNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 导读全屏查看图像时，图像显示的Activity，不是Dailog的形式。
 */
public class RssMainbodyPhotoActivity extends RssBaseActivity {

	/**
	 * Its children 0, 1 and 2 hold the previous, current and next pages; handleMessage and
	 * onKeyDown look up the photo view inside them by those positions.
	 */
	FlipPageWidget flipPage = null; // 图片左右滚屏对象
	private TextView captionView = null; // 显示当前图片的说明文字
	LinearLayout captionLayout = null;
	ImageView nextButton = null;
	ImageView prevButton = null;
	private ScrollView captionScroll = null;
	Animation exitAnimation; // 标题离开动画
	private Animation enterAnimation; // 标题进入动画
	private ViewGroup.LayoutParams layoutParams = null;
	/**
	 * This and dragEnabled are package-private, so other classes in this package can read and
	 * change them; leaving zoom on Back sets both back to true.
	 */
	boolean touchEnabled = true;
	boolean dragEnabled = true;
	/**
	 * Shown whenever an image is missing, unreadable, too small or out of range; onKeyDown
	 * compares the current bitmap against it to decide whether the menu may open.
	 */
	Bitmap placeholderBitmap = null; // 占位图片
	private SharedPreferences prefs = null;
	String sourceId = null;// 订阅源Id
	String summaryId = null; // 消息id
	private String link = null; // 链接
	private String newsUrl = null;
	private String title = null;// 标题
	/**
	 * Raw list of RssMainbodyData rows for this article, ordered by uid ascending, so list
	 * position matches currentIndex; it is reloaded from rss_mainbody whenever it is empty.
	 */
	List mainbodyList = null;// 导读图片集合
	private String summaryTable = null; // 消息对应的表名
	private int itemPosition = 0; // 条目位置
	private int inType = 0; // 进入类型
	private int summaryType = 0; // 消息对应的类型
	private Animation fadeInAnimation;
	Animation fadeOutAnimation;
	private int statusBarHeight = 0;// 状态栏高度
	private int screenHeight = 0;// 窗体的高度值
	private int screenWidth = 0; // 窗体的宽度值
	/**
	 * Created in initViews with purgeable and input-shareable flags set by reflection, and reused
	 * by showPhoto and ImageChangeHandler for every decode.
	 */
	BitmapFactory.Options decodeOptions; // 解析图片的参数
	boolean pending = false;
	private boolean inZoomMode = false; // 放大完整图模式标记
	/**
	 * Taken from the CURRNUM extra; savePhoto, forwardPhoto and toggleCaption check it against the
	 * list size before reading a record.
	 */
	int currentIndex = 0; // 当前图片索引值
	/**
	 * Taken from the TOTALNUM extra and used as the page count; the seek bar runs from 0 to
	 * totalCount - 1.
	 */
	int totalCount = 0; // 当前文章包含的图片个数
	/**
	 * Recomputed on every toggleCaption as one third of the usable height; for example (800 - 38)
	 * / 3 = 254 pixels.
	 */
	private int captionHeight = 0;
	/**
	 * Number of text lines that fit in captionHeight; with 254 pixels and a 20 pixel text size,
	 * (int) 12.7 gives 12.
	 */
	private int captionMaxLines = 0;
	/**
	 * This and the next two arrays are parallel, one entry per id listed in initMenu, and are
	 * filled by RssMenu.fillMenuItems.
	 */
	private String[] menuLabels = null;
	private int[] menuIcons = null;
	private int[] menuActions = null;

	SeekBar seekBar;

	// 构建图片请求参数的方法
	private ReqGetIMG buildImageRequest(Data data) {
		// The outer request carries device and channel values and the inner one carries the
		// article URL and source id; data must be an RssSummaryData, or the casts below throw.
		ReqGetIMG reqGetIMG = new ReqGetIMG();// 构建一个实例。
		ReqGetImage reqGetImage = new ReqGetImage();
		String simSerial = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getSimSerialNumber();
		// getSimSerialNumber may return null, for example with no SIM, so the field falls back to
		// an empty string.
		reqGetIMG.imei = simSerial == null ? "" : simSerial;
		// prefs must be set before this runs; initViews assigns it before it calls loadPhotos,
		// which calls this method.
		reqGetIMG.guid = prefs.getString("RSS_GUID_KEY", "");// 空气阅读器的一个Guid。
		reqGetIMG.lc = RssContant.channelLC;
		reqGetIMG.channel = RssContant.channelSerial;
		reqGetIMG.qua = prefs.getString("RSS_QUA_KEY", "");
		reqGetImage.sContentUrl = ((RssSummaryData) data).url;
		reqGetImage.iSourceId = ((RssSummaryData) data).sourceId;
		reqGetIMG.stReqImg = reqGetImage;
		return reqGetIMG;
	}

	/**
	 * Image records are keyed by source id and by note3, the decimal string of link.hashCode();
	 * for example, a link hashing to -12345 matches note3 "-12345", so link must be set first.
	 * With no stored records it sends RssGetImgCMD with rssHandle as the reply handler and leaves
	 * the progress bar up until handleMessage gets 8003. With stored records it sizes the pages at
	 * once and marks the summary read.
	 */
	private void loadPhotos(RssSummaryData summaryData) {
		RssMainbodyDAO mainDAO = RssMainbodyDAO.getInstance();
		mainDAO.init(this, "rss_mainbody");
		mainbodyList = mainDAO.query("source_id=? and note3=?", new String[] {
				sourceId, Integer.toString(link.hashCode()) },
				"uid asc");
		// Shown before the branch: the stored-records path hides it right away, while the request
		// path leaves it for handleMessage to hide.
		showProgressBar(this, true);
		if (mainbodyList == null || mainbodyList.size() == 0) { // 本地存储中没有文章的图片集合
			// 发送获取图片集合的请求
			RssReqLoginData reqLoginData = RssReqLoginData.getInstance();
			reqLoginData.setContext(getApplicationContext());
			reqLoginData.setHandler(rssHandle);
			// sourceId came from an int extra, so this parse gets back the same number.
			reqLoginData.setSourceId(Integer.valueOf(sourceId));
			reqLoginData.setCategoryKey(link);
			reqLoginData.setCacheSubDir(summaryId);
			reqLoginData.setImgRequest(buildImageRequest(summaryData));
			new RssGetImgCMD(reqLoginData).send();
			flipPage.setPageLayout(R.layout.mainbody_photo_container);
			flipPage.setPageCount(totalCount);
			seekBar.setMax(totalCount - 1);
			seekBar.setProgress(currentIndex);
		} else {
			// When the intent carried no count but records exist, one page is still created so the
			// first image has somewhere to show.
			if (totalCount == 0) {
				totalCount = 1;
			}
			flipPage.setPageLayout(R.layout.mainbody_photo_container);
			flipPage.setPageCount(totalCount);
			seekBar.setMax(totalCount - 1);
			seekBar.setProgress(currentIndex);
			showProgressBar(this, false);
			// Read state and source counters are updated only outside the favorite path; newUnreadCount and
			// pvCount change only when markRead reports at least one affected row.
			if (RssContant.totalCount == 0) {
				RssSummaryDAO.getInstance().init(getApplicationContext(), summaryTable);
				RssSummaryData data = new RssSummaryData();
				data.id = Integer.valueOf(summaryId);
				data.unreadFlag = "1";
				// The note3 flag on the summary row is written only when the SD card is available,
				// while markRead below runs either way.
				if (RssUtil.isSdCardAvailable()) {
					data.sourceId = Integer.parseInt(sourceId);
					data.note3 = "1";
					RssSummaryDAO.getInstance().updateNote(data);
				}
				int result = RssSummaryDAO.getInstance().markRead(data);
				if (result > 0) {
					RssSourceDAO.getInstance().init(getApplicationContext(),
							"rss_source");
					RssSourceData sourceData = (RssSourceData) RssSourceDAO.getInstance()
							.getSourceById(Integer.valueOf(sourceId));
					// For example, a source with 5 new unread items and 10 page views is saved as
					// 4 and 11.
					sourceData.newUnreadCount--;
					sourceData.pvCount++;
					RssSourceDAO.getInstance().updateCounts(sourceData);
				}
			}
		}
		// Queued 500 ms later on both branches, so it fires even while the image request is still
		// pending.
		new DelayedRefreshHandler(this).sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Puts the image at index into one page view. The placeholder covers a missing list, an index
	 * out of range and a failed decode. A delay of 0 decodes the cached file on this thread, while
	 * a positive delay hands the view and index to a MainbodyPhotoLoadHandler after that many
	 * milliseconds. A missing file starts a download only when RssUtil.isDownloadAllowed agrees;
	 * otherwise the view is left as it is.
	 */
	void showPhoto(ScaleViewNew svn, int index,
			int delayMilliseconds) {
		Bitmap bitmap = placeholderBitmap;
		// rssHandle is set to null when the activity leaves on Back, so no image work starts after
		// that.
		if (rssHandle == null || svn == null) {
			return;
		}
		// The list is reloaded for later calls, but this call still shows only the placeholder.
		if (mainbodyList == null || mainbodyList.size() <= 0) {
			RssMainbodyDAO mainDAO = RssMainbodyDAO.getInstance();
			mainDAO.init(this, "rss_mainbody");
			mainbodyList = mainDAO.query("source_id=? and note3=?", new String[] {
					sourceId, Integer.toString(link.hashCode()) },
					"uid asc");
			svn.setBitmap(bitmap);
			return;
		}
		// For example, with 3 records an index of 3 or of -1 gets the placeholder.
		if (index < 0 || index > mainbodyList.size() - 1) {
			svn.setBitmap(bitmap);
			return;
		}

		final RssMainbodyData mainbody = (RssMainbodyData) mainbodyList
				.get(index);
		ImageChangeHandler imageChangeHandler = null;
		// Each view keeps one handler in its tag, and reused pages rebind it to the new record, so
		// a later download result is checked against the record the view now shows.
		if (svn.getTag() == null) {
			imageChangeHandler = new ImageChangeHandler(this, svn, mainbody);
			svn.setTag(imageChangeHandler);
		} else {
			imageChangeHandler = ((ImageChangeHandler) svn.getTag())
					.rebind(mainbody);
		}

		// The cache path is base path + sourceId + "/" + sourceId + summaryId + "/" + hash of
		// note2; for example, source 7 and summary 42 give base + "7/742/" + hash. savePhoto and
		// ImageChangeHandler build the same path.
		String key = mainbody.note2;
		File image = new File(RssUtil.getBasePath() + sourceId
				+ "/" + sourceId + summaryId
				+ "/" + key.hashCode());
		if (image.exists()) {
			if (delayMilliseconds == 0) {
				try {
					FileInputStream imageStream = new FileInputStream(image);
					Bitmap loadedBitmap = BitmapFactory
							.decodeFileDescriptor(imageStream
									.getFD(), null, decodeOptions);
					imageStream.close();
					// Images of 2 pixels or less on a side count as failed, and their bitmap is
					// recycled before the placeholder is shown.
					if (loadedBitmap == null
							|| loadedBitmap.getHeight() <= 2
							|| loadedBitmap.getWidth() <= 2) {
						if (null != loadedBitmap) {
							loadedBitmap.recycle();
						}
						svn.setBitmap(bitmap);
						return;
					}
					svn.setBitmap(loadedBitmap);
				} catch (FileNotFoundException fileNFE) {
					svn.setBitmap(bitmap);
					Log.errorWithThrowable("Morgan",
							"GetAndChangeBitmap", fileNFE);
				} catch (IOException ioE) {
					svn.setBitmap(bitmap);
					Log.errorWithThrowable("Morgan",
							"GetAndChangeBitmap", ioE);
				} catch (Error e) {
					svn.setBitmap(bitmap);
					// 内存不足时手动触发垃圾回收
					System.gc();
					System.gc();
				}
			} else {
				MainbodyPhotoLoadHandler loadHandler = new MainbodyPhotoLoadHandler(this, svn, index);
				loadHandler.sendMessageDelayed(new Message(), delayMilliseconds);
			}
		} else if (RssUtil.isDownloadAllowed(settings, connectivityManager)) {
			// The placeholder stays up until the ImageChangeHandler installed above receives the
			// download result.
			svn.setBitmap(bitmap);
			// Every setter is applied to the object from getInstance, and send comes last so the
			// request carries all of them.
			RssImageDownloadCMD.getInstance().setContext(this);
			RssImageDownloadCMD.getInstance().setHandler(imageChangeHandler);
			RssImageDownloadCMD.getInstance().setKey(key);
			RssImageDownloadCMD.getInstance().setData(null);
			RssImageDownloadCMD.getInstance().setCacheEnabled(true);
			// Uses the stored SCREEN_WIDTH preference, or 0 when none is stored.
			RssImageDownloadCMD.getInstance().setMode(Integer.valueOf(prefs.getInt(
					"SCREEN_WIDTH", 0)));
			RssImageDownloadCMD.getInstance().setPriority(inType);
			RssImageDownloadCMD.getInstance().setUrl(summaryId);
			RssImageDownloadCMD.getInstance().setSavePath(sourceId);
			RssImageDownloadCMD.getInstance().send();
		}
	}

	void updateLayout(boolean zoomed) {
		// The page size is the screen height minus the status bar, by the screen width; for
		// example 800 - 38 = 762 by 480. onConfigurationChanged calls this after swapping the two
		// screen values.
		flipPage.setPageSize(screenHeight - statusBarHeight, screenWidth);
	}

	// 设置标题文字
	final void setCaption(String caption) {
		// lineEstimate is the line count estimated as length × text size / width. For example, 100
		// chars × 20px / 480 gives 4.16, read as 4 lines. Below captionMaxLines the layout wraps its
		// content; otherwise it is capped at captionHeight and scrolls. layoutParams must already
		// be set, which toggleCaption does first.
		int length = caption == null ? 0 : caption.length();
		float lineEstimate = length
				* captionView.getTextSize()
				/ screenWidth;
		if (captionMaxLines > (int) lineEstimate) {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.height = captionHeight;
		}
		captionLayout.setLayoutParams(layoutParams);
		// A blank or whitespace-only caption, which toggleCaption passes as "" when no record
		// exists, is replaced by a fixed notice.
		if (caption != null && "".equals(caption.trim())) {
			captionView.setText("本图片无配文");
		} else {
			captionView.setText(caption);
		}
		// Resets the scroll so each new caption starts from its first line.
		captionScroll.scrollTo(0, 0);
	}

	private void initViews() {
		connectivityManager = getConnectivity();
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing extra, so both ids then become "0".
		sourceId = String.valueOf(extras.getInt("SOURCEID"));
		summaryId = String.valueOf(extras.getInt("SUMMARYID"));
		currentIndex = extras.getInt("CURRNUM");
		title = extras.getString("TITLE");
		itemPosition = extras.getInt("ITEM_POSITION");
		totalCount = extras.getInt("TOTALNUM");
		inType = extras.getInt("IN_TYPE");
		summaryType = extras.getInt("SUMMARY_TYPE");
		// Types 1 and 2 both read rss_c_summary; any other value leaves summaryTable null.
		if (summaryType == 0) {
			summaryTable = "rss_summary";
		} else if (summaryType == 1) {
			summaryTable = "rss_c_summary";
		} else if (summaryType == 2) {
			summaryTable = "rss_c_summary";
		}
		newsUrl = extras.getString("RSS_NEWS_URL");
		captionView = (TextView) findViewById(R.id.photo_caption);
		captionLayout = (LinearLayout) findViewById(R.id.photo_caption_layout);
		flipPage = (FlipPageWidget) findViewById(R.id.photo_flip);
		prevButton = (ImageView) findViewById(R.id.previous_button);
		nextButton = (ImageView) findViewById(R.id.next_button);
		captionScroll = (ScrollView) findViewById(R.id.photo_caption_scroll);
		// Assigned before loadPhotos runs below, because buildImageRequest and showPhoto read it.
		prefs = getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.mainbody_photo_null);// 加载一个占位的图片
		// If the drawable is missing, the activity finishes and the rest of setup is skipped.
		if (bitmapDrawable == null) {
			finish();
			return;
		}
		placeholderBitmap = bitmapDrawable.getBitmap();
		seekBar = (SeekBar) findViewById(R.id.progressbar);
		seekBar.setEnabled(false);
		Rect frame = new Rect();
		// 获取状态栏高度
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The top of the visible frame is taken as the status bar height and is subtracted from
		// the screen height for the page and caption sizes.
		statusBarHeight = frame.top;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		decodeOptions = new BitmapFactory.Options();
		try {
			// The two options are set through reflection, so the code also runs where these fields
			// are absent; then the exception is logged and the default options are used.
			Class bitmapFactoryOptionsClass = decodeOptions.getClass();
			Field purgeableField = bitmapFactoryOptionsClass
					.getDeclaredField("inPurgeable");
			purgeableField.set(decodeOptions, new Boolean(true));
			Field inInputShareable = bitmapFactoryOptionsClass
					.getDeclaredField("inInputShareable");
			inInputShareable.set(decodeOptions, new Boolean(true));
		} catch (Exception e) {
			// 说明程序运行在平台版本低于1.6的环境上，这样你就要负责一些内存管理的问题了！
			Log.warnWithThrowable("Morgan", "程序版本低于1.6，可能出现内存问题", e);
		}
		RssSummaryData summaryData;
		// A nonzero RssContant.totalCount selects the favorites table. Either way, link is read
		// from the row's url before loadPhotos, because its hash is part of the record query.
		if (RssContant.totalCount != 0) {
			RssFavoriteDAO.getInstance().init(getApplicationContext(),
					"rss_favorite");
			summaryData = RssFavoriteDAO.getInstance().findSummary(summaryId, sourceId);
			link = summaryData.url;
			loadPhotos(summaryData);
		} else {
			RssSummaryDAO.getInstance().init(getApplicationContext(), summaryTable);
			summaryData = (RssSummaryData) RssSummaryDAO
					.getInstance().findByIdAndSource(Integer.valueOf(summaryId), sourceId);
			link = summaryData.url;
			loadPhotos(summaryData);
		}
		initMenu();
	}

	// 初始化菜单
	private void initMenu() {
		// Menu item ids passed to RssMenu; the three arrays are sized to match them.
		int[] tmpMenu = { 13, 23, 22, 17 };
		menuLabels = new String[tmpMenu.length];
		menuIcons = new int[tmpMenu.length];
		menuActions = new int[tmpMenu.length];
		RssMenu.fillMenuItems(tmpMenu, menuLabels, menuIcons, menuActions);
	}

	/**
	 * Each listener is given this activity, so it can call the package-private methods and change
	 * the shared fields.
	 */
	private void bindListeners() {
		captionView
				.setOnTouchListener(new CaptionTouchListener(this));
		flipPage.setOnPageClickListener(new MainbodyPhotoPageClickListener(this));
		flipPage.setOnBorderListener(new MainbodyPhotoBorderListener(this));
		flipPage.setOnLimitListener(new MainbodyPhotoLimitListener(this));
		flipPage.setOnFlipListener(new MainbodyPhotoFlipListener(this));
		prevButton.setOnClickListener(new MainbodyPhotoPrevClickListener(this));
		prevButton.setOnTouchListener(new MainbodyPhotoPrevTouchListener(this));
		nextButton
				.setOnClickListener(new MainbodyPhotoNextClickListener(this));
		nextButton.setOnTouchListener(new MainbodyPhotoNextTouchListener(
				this));
	}

	// 将当前消息标记为已读的方法
	private void markSummaryRead() {
		RssSummaryDAO.getInstance().init(getApplicationContext(), summaryTable);
		RssSummaryData data = new RssSummaryData();
		data.id = Integer.valueOf(summaryId);
		data.unreadFlag = "1";
		RssSummaryDAO.getInstance().markRead(data);
	}

	/**
	 * 保存当前显示图片到SDCard上
	 */
	final void savePhoto() {
		// The save counter is raised before any check, so attempts that fail are counted too.
		addSettingCount("P_SAVE", 1);
		if (RssUtil.isSdCardAvailable()) { // SDCard可用
			// For example, with no records yet the list size is 0, so index 0 is greater than -1
			// and the user is told to wait.
			if (currentIndex > mainbodyList.size() - 1) { // 图片未加载成功
				Toast
				.makeText(this, "请等待图片加载成功后进行保存", 1000)
				.show();
				return;
			}
			RssMainbodyData mainbody = (RssMainbodyData) mainbodyList
					.get(currentIndex);
			// A record with no note2 key makes this method return without a message.
			if (mainbody.note2 != null) {
				File imgSrc = new File(RssUtil.getBasePath()
						+ sourceId + "/"
						+ sourceId + summaryId
						+ "/"
						+ mainbody.note2.hashCode());
				if (!imgSrc.exists()) { // 图片未加载成功
					Toast.makeText(this, "请等待图片加载成功后进行保存",
							1000).show();
					return;
				}
				// 剩余空间无法存储图片大小的情况
				if (RssUtil.getAvailableSpace() < imgSrc.length()) {
					Toast
					.makeText(
							this,
							"剩余存储空间无法存储当前图片，请清除部分SD卡空间后再试。",
							1000).show();
					return;
				}
				File photoPath = new File(RssUtil.getBasePath()
						+ "photo/");// 图片存放的目录
				// The target name comes only from the hash of note2, so saving the same image
				// again finds the file and reports that it is already saved.
				File imgDest = new File(RssUtil.getBasePath()
						+ "photo/"
						+ mainbody.note2
						.hashCode() + ".jpg");
				if (!photoPath.exists()) {
					// mkdir creates only the last directory level, so the base path must already
					// exist.
					photoPath.mkdir();
				}
				if (imgSrc.exists() && !imgDest.exists()) { // 该文件存在且未保存过
					try {
						imgDest.createNewFile();
						RssUtil.copyFile(imgSrc, imgDest);
					} catch (IOException e) {
						Log.errorWithThrowable(
								"RssMainbodyPhotoActivity", null, e);
						// The partly written file is deleted, so a later attempt is not taken for
						// an image that was already saved.
						imgDest.delete();
						Toast.makeText(this, "保存失败", 1000).show();
						return;
					}
					Toast
					.makeText(
							this,
							"保存成功,图片存储为" + imgDest.getPath(),
							1000).show();
				} else {
					Toast.makeText(this, "图片已保存", 1000).show();
				}
			}
		} else { // 提示SDCard不存在
			// Without an SD card the user gets a dialog instead of a toast.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle(R.string.collect_resource_msg_title).setMessage(
					"请确认已经安装SDcard，否则无法保存。")
					.setPositiveButton("确定",
							new MainbodyPhotoDismissListener(
									this)).create();
			builder.show();
		}
	}

	// 装载动画
	private void loadAnimations() {
		enterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.mainbody_photo_caption_in);
		exitAnimation = AnimationUtils.loadAnimation(this,
				R.anim.mainbody_photo_caption_out);
		// toggleCaption only starts exitAnimation and never sets the layout to GONE itself.
		exitAnimation.setAnimationListener(new MainbodyPhotoAnimationListener(this));
		// The two fade animations are loaded with the application context instead of the activity.
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mainbody_photo_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mainbody_photo_out);
	}

	// 转发当前图片方法
	final void forwardPhoto() {
		Intent intent = new Intent(this, RssEditForwardActivity.class);
		intent.putExtra("forwardtitle", title);
		intent.putExtra("forwardurl", link);
		// The image URL is the current record's note2, or "" when the index is not yet in the
		// list; for example, with 2 records and index 2 it is "".
		intent
				.putExtra(
						"forwardimageurl",
						(mainbodyList.size() - 1) >= currentIndex ? ((RssMainbodyData) mainbodyList
								.get(currentIndex)).note2
								: "");
		startActivity(intent);
	}

	// 显示或隐藏当前图片的配文
	public void toggleCaption() {
		// Recomputed on every toggle, so sizes reflect the current orientation.
		captionHeight = (screenHeight - statusBarHeight) / 3;
		captionMaxLines = (int) (captionHeight / captionView.getTextSize());
		// Fetched before setCaption runs, because setCaption writes the height into this object.
		layoutParams = captionLayout.getLayoutParams();
		if (captionLayout.getVisibility() == View.GONE) {
			// The show counter is raised only when the caption is shown, not when it is hidden.
			addSettingCount("P_TON", 1);
			if (mainbodyList == null
					|| currentIndex > mainbodyList.size() - 1) {
				setCaption("");
			} else {
				setCaption(((RssMainbodyData) mainbodyList
						.get(currentIndex)).htmlData);
			}
			captionLayout.setVisibility(View.VISIBLE);
			captionLayout.setLayoutParams(layoutParams);
			captionLayout.startAnimation(enterAnimation);
		} else {
			captionLayout.startAnimation(exitAnimation);
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// 8003 arrives after the image request sent by loadPhotos. The current, previous and next
		// pages are filled with a 100 ms delay, so decoding goes through MainbodyPhotoLoadHandler;
		// the previous page is filled only when currentIndex > 0, and the next page only when
		// currentIndex < totalCount - 1.
		if (message.what == 8003) {
			RssMainbodyDAO mainDAO = RssMainbodyDAO.getInstance();
			mainDAO.init(this, "rss_mainbody");
			mainbodyList = mainDAO.query("source_id=? and note3=?",
					new String[] { sourceId,
							Integer.toString(link.hashCode()) },
							"uid asc");
			if (mainbodyList != null && mainbodyList.size() != 0) {
				ScaleViewNew svn = (ScaleViewNew) flipPage.getChildAt(1)
						.findViewById(R.id.mainbody_photo_content);
				showPhoto(svn, currentIndex, 100);
				if (currentIndex > 0) {
					svn = (ScaleViewNew) flipPage
					.getChildAt(0).findViewById(R.id.mainbody_photo_content);
					showPhoto(svn, currentIndex - 1, 100);
				}
				if (currentIndex < totalCount - 1) {
					svn = (ScaleViewNew) flipPage
					.getChildAt(2).findViewById(R.id.mainbody_photo_content);
					showPhoto(svn, currentIndex + 1, 100);
				}
			}
			showProgressBar(this, false);
			// Applies the same read marking and source counter update as the stored-records path
			// of loadPhotos.
			if (RssContant.totalCount == 0) {
				RssSummaryDAO.getInstance().init(getApplicationContext(), summaryTable);
				RssSummaryData data = new RssSummaryData();
				data.id = Integer.valueOf(summaryId);
				data.unreadFlag = "1";
				if (RssUtil.isSdCardAvailable()) {
					data.sourceId = Integer.parseInt(sourceId);
					data.note3 = "1";
					RssSummaryDAO.getInstance().updateNote(data);
				}

				int result = RssSummaryDAO.getInstance().markRead(data);
				if (result > 0) {
					RssSourceDAO.getInstance().init(getApplicationContext(),
							"rss_source");
					RssSourceData sourceData = (RssSourceData) RssSourceDAO.getInstance()
							.getSourceById(Integer.valueOf(sourceId));
					sourceData.newUnreadCount--;
					sourceData.pvCount++;
					RssSourceDAO.getInstance().updateCounts(sourceData);
				}
			}
		} else if (message.what == -5550000) {
			showProgressBar(this, false);
			showToast(getString(R.string.reg_exceptionaclose));
		} else if (message.what == -5550002) {
			showProgressBar(this, false);
			showToast(getString(R.string.reg_exceptionaclose));
		}
		// Every message, handled here or not, is also passed to the base class.
		return super.handleMessage(message);
	}

	public void openNewsUrl() {
		// Opens newsUrl, from the RSS_NEWS_URL extra, with the system VIEW action.
		Intent intent = new Intent("android.intent.action.VIEW", Uri
				.parse(newsUrl));
		this.startActivity(intent);
	}

	@Override
	public boolean isBackKeyEnabled() {
		// In zoom mode Back only leaves zoom; otherwise temp entries other than "css" are deleted,
		// CUR_POS and FROMPOS are returned and the activity finishes. The key is always consumed.
		if (inZoomMode) { // 如果在放大图片模式
			touchEnabled = true;
			dragEnabled = true;
			flipPage.refresh(false);
			inZoomMode = false;
			updateLayout(false);
		} else {
			rssHandle = null;
			// Only entries named "css" stay; every other file or folder in the temp directory is
			// removed.
			File filePath = new File("//data/data/com.velvero/temp/"); // 删除临时文件
			if (null != filePath && filePath.exists()) {
				if (filePath.isDirectory()) {
					File[] filelist = filePath.listFiles();
					if (filelist != null) {
						for (int i = 0; i < filelist.length; i++) {
							if (!filelist[i].getName().equals("css")) {
								RssUtil.deleteFile(filelist[i].toString());
							}
						}
					}
				}
			}

			Intent resultIntent = new Intent();
			setResult(Activity.RESULT_OK, resultIntent);
			// The caller gets back the list position it sent and the FROMPOS extra, which defaults
			// to 0.
			resultIntent.putExtra("CUR_POS", itemPosition);
			resultIntent.putExtra("FROMPOS", getIntent().getIntExtra("FROMPOS", 0));
			rssHandle = null;
			placeholderBitmap = null;
			finish();
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		// 如果当前正在显示配文，则配文消失
		if (captionLayout.getVisibility() == View.VISIBLE) {
			captionLayout.startAnimation(exitAnimation);
		}
		// 按新的屏幕方向重新计算FlipPage里ScaleView的尺寸
		int screenH = Math.max(screenHeight, screenWidth);
		int screenW = Math.min(screenHeight, screenWidth);
		switch (newConfiguration.orientation) {
		case Configuration.ORIENTATION_PORTRAIT: { // 竖屏
			screenHeight = screenH;
			screenWidth = screenW;
			break;
		}
		case Configuration.ORIENTATION_LANDSCAPE: { // 横屏
			screenHeight = screenW;
			screenWidth = screenH;
			break;
		}
		}
		// An open menu is dismissed on rotation.
		if (menu != null) {
			menu.dismiss();
		}
		// After a rotation the buttons are reset to next enabled and previous disabled, whatever
		// the current index is.
		nextButton.setEnabled(true);
		prevButton.setEnabled(false);
		updateLayout(inZoomMode);
	}

	@Override
	public void onCreate(Bundle icicle) {
		// The exception path finishes the activity and returns, while OutOfMemoryError is only
		// logged; bindListeners and loadAnimations run after it.
		try {
			super.onCreate(icicle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mainbody_photo_activity);
			initViews();
		} catch (Exception e) {
			Log.errorWithThrowable("Morgan", "RssMainbodyPhotoActivity.onCreate", e);
			finish();
			return;
		}catch(OutOfMemoryError oom){
			Log.errorWithThrowable("Morgan", "RssMainbodyPhotoActivity.onCreate", oom);
		}
		bindListeners();
		loadAnimations();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu opens only when the current page shows a real image; a missing bitmap or the
		// placeholder passes the key straight to the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			ScaleViewNew svn = (ScaleViewNew) flipPage.getChildAt(1)
					.findViewById(R.id.mainbody_photo_content);
			Bitmap bitmap = svn.getBitmap();
			if (bitmap == null || placeholderBitmap == null
					|| bitmap.equals(placeholderBitmap)) {
				return super.onKeyDown(keyCode, event);
			}
			showMenu(1, menuLabels, menuIcons, new MainbodyPhotoMenuItemListener(this, menuActions));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives the download result for one page view, which it keeps in its view field. A message
	 * counts only when its what equals the hash of the bound record's note2, so a result for a
	 * record the view no longer shows is ignored. The file is then decoded from the same cache
	 * path that showPhoto checks, and the flip widget is refreshed. The activity's hash code is
	 * passed to the RssHandle constructor.
	 */
	public static class ImageChangeHandler extends RssHandle {
		final RssMainbodyPhotoActivity activity;
		private StringBuffer path = new StringBuffer();
		private RssMainbodyData data = null;
		private ScaleViewNew view;

		public ImageChangeHandler(RssMainbodyPhotoActivity activity_, ScaleViewNew view_, RssMainbodyData data_){
			super(activity_.hashCode());
			activity = activity_;
			view = view_;
			data = data_;
			path = new StringBuffer().append(RssUtil.getBasePath())
			.append(activity.sourceId).append("/")
			.append(activity.sourceId).append(activity.summaryId)
			.append("/").append(data.note2.hashCode());
		}
	
		/**
		 * Swaps in the new record and rebuilds its cache path, then returns this handler so
		 * showPhoto can use it directly.
		 */
		public ImageChangeHandler rebind(RssMainbodyData data_){
			data = data_;
			path = new StringBuffer().append(RssUtil.getBasePath())
			.append(activity.sourceId).append("/")
			.append(activity.sourceId).append(activity.summaryId)
			.append("/").append(data.note2.hashCode());
			return this;
		}
	
		@Override
		public void handleMessage(Message message) {
			// Copies the current record, so one message is checked and decoded against a single
			// record.
			RssMainbodyData data = this.data;
			if (message.what == data.note2.hashCode()) {// 下载成功
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(path.toString(),
							activity.decodeOptions);
					if (bitmap != null && bitmap.getHeight() > 2
							&& bitmap.getWidth() > 2) {
						view.setBitmap(bitmap);
					} else {
						if (null != bitmap) {
							bitmap.recycle();
						}
						view.setBitmap(activity.placeholderBitmap);
					}
				} catch (Error oom) {
					Log.errorWithThrowable(
							"RssMainbodyPhotoActivity", null, oom);
					System.gc();
					System.gc();
				}
				// The refresh runs only for a matching message, so messages for other keys do not
				// redraw the pages.
				activity.flipPage.refresh(true);
			}
		}
	}
}
