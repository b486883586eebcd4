/*
 * Shows one article in a ListView: a header with title, source and time, a body of text and image
 * items, and a footer for loading, error or end. showSummary gets the stored page through
 * RssXMLParse, or asks the activity to fetch it, then splits the fields into items. Images are
 * tracked by URL hash in two maps: imageUrls holds the cached file path, or an empty string while
 * the image is not cached, and loadedImages holds the ImageView still showing a placeholder for
 * that image. markRead, forward and openLink act on the summary set by showSummary, so it must run
 * first.
 */
package com.velvero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.util.RssXMLParse;
import com.velvero.view.RssCustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class NewsBodyView {
	final RssMainbodyActivity activity;
	ContentAdapter adapter;
	/**
	 * Set from fields[3] of the loaded page, and used as the link by openLink and forward. It is
	 * reset to empty on every showSummary.
	 */
	String content;
	/**
	 * URL hash to ImageView. loadImage adds an entry when the image is not cached and removes it
	 * after reading the file.
	 */
	HashMap loadedImages;
	HashMap imageUrls;
	ListView listView;
	View headerView;
	TextView timeView;
	TextView sourceView;
	RssCustomTextView titleView;
	View footerLoading;
	View footerError;
	View footerEnd;
	/**
	 * True only after showSummary has built the body items. It is reset at the start of every
	 * load.
	 */
	boolean contentLoaded;
	RssSummaryData summaryData;

	private View.OnTouchListener touchListener;

	View.OnClickListener clickListener;
	private View.OnClickListener footerClickListener;

	/**
	 * The header, the list hookup and the three footers are created once here. showSummary only
	 * swaps which footer is attached.
	 */
	public NewsBodyView(RssMainbodyActivity activity, View rootview) {
		contentLoaded = false;
		touchListener = new TouchBlockListener(this);
		clickListener = new ImageClickListener(this);
		footerClickListener = new RetryClickListener(this);
		this.activity = activity;
		adapter = new ContentAdapter(this, activity);
		content = "";
		loadedImages = new HashMap();
		imageUrls = new HashMap();
		listView = (ListView) rootview.findViewById(R.id.mainbody_list);
		headerView = (ViewGroup) LayoutInflater.from(activity.appContext).inflate(R.layout.mainbody_header, null);
		headerView.setOnTouchListener(touchListener);
		titleView = ((RssCustomTextView) headerView.findViewById(R.id.mainbody_header_title));
		timeView = (TextView) headerView.findViewById(R.id.mainbody_header_time);
		sourceView = (TextView) headerView.findViewById(R.id.mainbody_header_source);
		listView.addHeaderView(headerView);
		footerLoading = LayoutInflater.from(activity.appContext).inflate(R.layout.mainbody_footer_loading, null);
		footerError = LayoutInflater.from(activity.appContext).inflate(R.layout.mainbody_footer_error, null);
		footerError.findViewById(R.id.mainbody_footer_retry).setOnClickListener(footerClickListener);
		footerEnd = LayoutInflater.from(activity.appContext).inflate(R.layout.mainbody_footer_end, null);
		listView.setAdapter(adapter);
	}

	void loadImage(String url, ImageView imageview) {
		// The tag and clickability are cleared first, so only the tap-to-load case below leaves a
		// URL tag and a clickable view.
		imageview.setTag(null);
		imageview.setClickable(false);
		// Keys are URL hashCodes, so registerImageUrls must have stored an entry for this URL
		// first.
		String cachedPath = (String) imageUrls.get(url.hashCode());
		// an empty path means the image is not cached yet
		if (cachedPath.equals("")) {
			imageview.setImageResource(R.drawable.mainbody_image_placeholder);
			// When isNetworkAvailable() is true and canDownloadImages() is false, the placeholder
			// becomes tappable and carries the URL as its tag.
			if (activity.isNetworkAvailable() && !activity.canDownloadImages()) {
				imageview.setImageResource(R.drawable.mainbody_image_tap_to_load);
				imageview.setTag(url);
				imageview.setClickable(true);
			}
			loadedImages.put(Integer.valueOf(url.hashCode()), imageview);
			return;
		}
		// A file that does not decode falls back to the placeholder and is logged. Either way the
		// view is removed from loadedImages.
		Bitmap bitmap = RssUtil.loadBitmap(new File(cachedPath), activity.bitmapOptions);
		if (bitmap == null) {
			imageview.setImageResource(R.drawable.mainbody_image_placeholder);
			Log.debug("RssMainbodyActivity", "\u56FE\u7247\u52A0\u8F7D\u5931\u8D25 " + url);
		} else {
			imageview.setImageBitmap(bitmap);
		}
		loadedImages.remove(Integer.valueOf(url.hashCode()));
	}

	/**
	 * Cached images live under basePath + sourceId + "/" + sourceId followed by summaryId + "/" +
	 * URL hash. For example, sourceId 7, summaryId 42 and hash 123 give basePath + "7/742/123". A
	 * missing file gets an empty path and is downloaded when the activity allows it.
	 */
	private void registerImageUrls(ArrayList list) {
		int sourceId = summaryData.sourceId;
		int summaryId = summaryData.id;
		String dir = RssUtil.getBasePath() + sourceId + "/" + sourceId + summaryId + "/";
		int count = list.size();
		for (int index = 0; index < count; index++)
			if (((ContentItem) list.get(index)).getType() == 1) {
				String url = ((ContentItem) list.get(index)).getText();
				String path = dir + url.hashCode();
				if (new File(path).exists())
					imageUrls.put(Integer.valueOf(url.hashCode()), path);
				else {
					imageUrls.put(Integer.valueOf(url.hashCode()), "");
					if (activity.isNetworkAvailable() && activity.canDownloadImages())
						activity.downloadImage(url, sourceId, summaryId);
				}
			}

	}

	// entries from index 4 on are the body: image URLs become image items, text is joined into paragraphs
	private void parseContent(String lines[], ArrayList items) {
		if (lines == null || items == null)
			return;
		int count = lines.length;
		for (int index = 4; index < count; index++) {
			String line = lines[index];
			if (line.equals(""))
				continue;
			if (isImageUrl(line)) {
				items.add(new ContentItem(this, 1, line));
				continue;
			}
			int size = items.size();
			ContentItem item;
			// A new text item starts when there are no items yet, when the last item is an image,
			// or when the static flag enabled is set; otherwise the line joins the last text item.
			// Example: lines "a", "b", an image URL, "c" with enabled false give one text item for
			// a and b, then the image, then a text item for c.
			if (size == 0 || ((ContentItem) items.get(size - 1)).getType() == 1 || RssMainbodyActivity.enabled) {
				item = new ContentItem(this);
				item.setType(0);
				items.add(item);
			} else {
				item = (ContentItem) items.get(size - 1);
			}
			// Paragraphs inside one item are separated by a blank line, and each trimmed line gets
			// an eight-space indent.
			if (item.getText().length() != 0)
				item.appendText("\n\n");
			item.appendText("        " + line.trim());
		}

	}

	/**
	 * An image is recognised only by a fixed prefix at the start of the line.
	 */
	private boolean isImageUrl(String s) {
		return s.startsWith("http://feeds.example");
	}

	/**
	 * Writes only on the first call: unreadFlag "0" becomes "1", so later calls do no database work.
	 */
	public void markRead() {
		if (summaryData.unreadFlag.equals("0")) {
			// The DAO singleton is bound to the activity's summary table before the write.
			RssSummaryDAO.getInstance().init(activity.getApplicationContext(), activity.summaryTable);
			summaryData.unreadFlag = "1";
			RssSummaryDAO.getInstance().markRead(summaryData);
		}
	}

	/**
	 * Clears all per-article state first (footers, items, both image maps and contentLoaded), so
	 * nothing from the previous article carries over.
	 */
	public void showSummary(RssSummaryData rsssummarydata) {
		summaryData = rsssummarydata;
		int sourceId = rsssummarydata.sourceId;
		int summaryId = rsssummarydata.id;
		String url = rsssummarydata.url;
		content = "";
		titleView.setTitle(rsssummarydata.title, 1);
		sourceView.setText(rsssummarydata.sourceName);
		timeView.setText("");
		listView.removeFooterView(footerLoading);
		listView.removeFooterView(footerError);
		listView.removeFooterView(footerEnd);
		adapter.setItems(null);
		adapter.notifyDataSetChanged();
		loadedImages.clear();
		imageUrls.clear();
		contentLoaded = false;
		String fields[] = RssXMLParse.getInstance().loadPage("" + sourceId, "" + summaryId, url);
		// With no stored page: without a network the error footer shows; in offline mode a toast
		// appears; otherwise the page is requested through pageHandler and the loading footer
		// shows.
		if (fields == null) {
			if (!activity.isNetworkAvailable()) {
				listView.addFooterView(footerError);
				return;
			}
			if (activity.isOfflineEnabled())
				activity.showToast(R.string.article_unavailable, 1000);
			else {
				activity.requestPageContent(url, sourceId, "" + summaryId, activity.pageHandler);
				listView.addFooterView(footerLoading);
			}
			return;
		}
		listView.removeFooterView(footerLoading);
		listView.addFooterView(footerEnd);
		// Fewer than four fields is only logged, leaving the end footer and an empty body.
		if (fields.length < 4) {
			Log.debug("RssMainbodyActivity", "\u6B63\u6587\u6570\u636E\u5F02\u5E38 \u57FA\u672C\u4FE1\u606F\u5F02\u5E38");
			return;
		}
		// An empty source name is filled from fields[1] and written back onto the summary object.
		if ("".equals(rsssummarydata.sourceName))
			rsssummarydata.sourceName = fields[1];
		// The time is cut to 16 characters when it has at least 16, or to 10 when it has 10 to 15;
		// shorter values leave it blank. A 19-character timestamp keeps its first 16.
		if (fields[2].length() >= 16)
			timeView.setText(fields[2].substring(0, 16));
		else if (fields[2].length() >= 10 && fields[2].length() < 16)
			timeView.setText(fields[2].substring(0, 10));
		content = fields[3];
		// Exactly four fields means header data with no body lines.
		if (fields.length == 4) {
			Log.debug("RssMainbodyActivity", "\u6B63\u6587\u6570\u636E\u5F02\u5E38 \u6B63\u6587\u6570\u636E\u5F02\u5E38");
			return;
		} else {
			ArrayList items = new ArrayList();
			parseContent(fields, items);
			registerImageUrls(items);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			// Selection 0 scrolls back to the header row.
			listView.setSelection(0);
			contentLoaded = true;
			return;
		}
	}

	/**
	 * With reload true, showSummary runs again for the same summary and rebuilds everything. With
	 * false, only the current items are redrawn, as after a font change.
	 */
	public void refresh(boolean reload) {
		if (reload)
			showSummary(summaryData);
		else
			adapter.notifyDataSetChanged();
	}

	public void forward() {
		Intent intent = new Intent(activity, RssEditForwardActivity.class);
		intent.putExtra("forwardtitle", summaryData.title);
		// The forward screen gets content, fields[3], as its URL; it is empty when no page has
		// loaded.
		intent.putExtra("forwardurl", content);
		intent.putExtra("forwardimageurl", "");
		activity.startActivity(intent);
	}

	public void openLink() {
		// An empty link is reported only when isNetworkAvailable() is false.
		if (content.equals("") && !activity.isNetworkAvailable()) {
			activity.showToast(R.string.network_error, 500);
			return;
		}
		// Any exception from parsing or starting the view intent is caught and shown as an error
		// toast.
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(content));
			activity.startActivity(intent);
			return;
		} catch (Exception exception) {
			activity.showToast(R.string.open_link_failed, 500);
		}
	}

}
