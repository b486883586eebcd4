package com.velvero.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.activity.RssMainbodyActivity;
import com.velvero.activity.RssMainbodyPhotoActivity;
import com.velvero.activity.adapter.RssSummaryAdapter;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.model.bl.impl.RssSummaryBL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The summary list of one source (sourceType 0), one group (1) or all sources (2), used on the
 * home page and in the summary dialog. It shows what the database holds, asks the server for the
 * newest summaries when it opens and on a pull-down, and for older ones at the end of the list.
 * Tapping a summary opens the article; fromPos comes back with its result (604).
 */
public class SummaryReuseView implements SimplePull.OnPullListener {

	private static final int PAGE_SIZE = 20;

	public List items;
	private Context context;
	private int sourceType;
	private int viewType;
	private int fromPos;
	private int requestCount = PAGE_SIZE;
	private RssSummaryBL summaryBL;
	private RssSummaryAdapter adapter;
	private View contentView;
	private RssPullToRefListView listView;
	private ViewGroup headerView;
	private int headerHeight;
	private int headerTop;
	private View loadingFooter;
	private View endFooter;
	private SimplePull pull;
	private SummaryReuseHandler handler = new SummaryReuseHandler(this);
	private int downOffset = 0;
	private int upOffset = 0;
	private boolean loading = false;
	private boolean loadingMore = false;
	private boolean noMore = false;

	public SummaryReuseView(Context context, int sourceType, int viewType, int sourceId, int fromPos) {
		this.context = context;
		this.sourceType = sourceType;
		this.viewType = viewType;
		this.fromPos = fromPos;
		SharedPreferences preferences = context.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		summaryBL = new RssSummaryBL(context);
		// The third value is sent as the request's isImg flag.
		summaryBL.setSource(sourceId, sourceType, viewType);

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.summary_list, null);
		listView = (RssPullToRefListView) contentView.findViewById(R.id.rss_summary_list_view);
		headerView = (ViewGroup) inflater.inflate(R.layout.summary_refresh_header, listView, false);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerTop = headerView.getPaddingTop();
		onPullDownChanged(0);
		listView.addHeaderView(headerView, null, false);
		listView.setHeaderView(headerView);
		listView.initHeaderViews();
		listView.setLastUpdateText(null);
		loadingFooter = inflater.inflate(R.layout.mainbody_footer_loading, listView, false);
		endFooter = inflater.inflate(R.layout.mainbody_footer_end, listView, false);

		pull = new SimplePull.Builder().setThreshold(80).setPullListener(this).build();
		listView.setOnScrollOverListener(pull);
		listView.setOnPullListener(this);

		loadSummaries(requestCount);
		adapter = new RssSummaryAdapter(context, preferences, connectivity, sourceType, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SummaryItemClickListener(this));
		pull.startRefresh();
	}

	public View getContentView() {
		return contentView;
	}

	public View getSummaryView() {
		return contentView;
	}

	public RssSummaryAdapter getAdapter() {
		return adapter;
	}

	public int getRequestCount() {
		return requestCount;
	}

	/**
	 * Reads the newest count summaries of this list from the database into items.
	 */
	public void loadSummaries(int count) {
		List summaries = summaryBL.getSummaries(count);
		items = summaries != null ? summaries : new ArrayList();
		requestCount = count;
	}

	/**
	 * A refresh on a pull-down or on opening; otherwise the list end was reached and older
	 * summaries are read from the database, or asked from the server when it has none.
	 */
	public void onRefresh() {
		if (loading)
			return;
		loading = true;
		if (pull.refreshing || items.isEmpty()) {
			loadingMore = false;
			summaryBL.refreshSummaries(handler);
		} else if (noMore) {
			loading = false;
			pull.stopRefresh();
		} else {
			loadingMore = true;
			listView.addFooterView(loadingFooter, null, false);
			if (summaryBL.fetchNewer(items, PAGE_SIZE, handler)) {
				requestCount = items.size();
				adapter.notifyDataSetChanged();
				finishLoading(true);
			}
		}
	}

	/**
	 * 3001 a full page and 3006 a part page (arg1 rows) were saved, 3005 the server had none,
	 * 3003 a picture arrived, -5550000 the request failed.
	 */
	void handleMessage(Message msg) {
		switch (msg.what) {
		case 3001:
		case 3006:
			if (!loading)
				break;
			int count = msg.what == 3001 ? PAGE_SIZE : msg.arg1;
			loadSummaries(loadingMore ? requestCount + count : Math.max(requestCount, PAGE_SIZE));
			adapter.setItems(items);
			if (loadingMore && msg.what == 3006)
				noMore = true;
			finishLoading(true);
			break;
		case 3005:
			if (!loading)
				break;
			if (loadingMore)
				noMore = true;
			finishLoading(true);
			break;
		case 3003:
			adapter.notifyDataSetChanged();
			break;
		case -5550000:
			if (!loading)
				break;
			String text = msg.getData().getString("errorString");
			if (text == null || text.length() == 0)
				text = context.getString(R.string.network_error);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			finishLoading(false);
			break;
		}
	}

	private void finishLoading(boolean success) {
		if (loadingMore) {
			listView.removeFooterView(loadingFooter);
			if (noMore)
				listView.addFooterView(endFooter, null, false);
		} else if (success) {
			long now = System.currentTimeMillis();
			summaryBL.updateSourceTime(now);
			listView.setLastUpdateText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
		}
		listView.completeRefresh();
		loadingMore = false;
		loading = false;
		pull.stopRefresh();
	}

	/**
	 * Opens the summary at a list position in the article screen, which pages through the whole
	 * list; a picture source's summary opens in the photo screen on its first picture.
	 */
	void openArticle(int position) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= items.size())
			return;
		if (viewType == 1) {
			RssSummaryData item = (RssSummaryData) items.get(index);
			Intent photo = new Intent(context, RssMainbodyPhotoActivity.class);
			photo.putExtra("SOURCEID", item.sourceId);
			photo.putExtra("SUMMARYID", item.id);
			photo.putExtra("CURRNUM", 0);
			photo.putExtra("TITLE", item.title);
			photo.putExtra("ITEM_POSITION", index);
			photo.putExtra("TOTALNUM", Integer.parseInt(item.note5));
			photo.putExtra("IN_TYPE", 1);
			photo.putExtra("SUMMARY_TYPE", sourceType);
			photo.putExtra("RSS_NEWS_URL", item.url);
			photo.putExtra("FROMPOS", fromPos);
			((Activity) context).startActivityForResult(photo, 604);
			return;
		}
		ArrayList uids = new ArrayList();
		ArrayList urls = new ArrayList();
		ArrayList titles = new ArrayList();
		ArrayList sourceTitles = new ArrayList();
		ArrayList sourceIds = new ArrayList();
		RssSourceDAO.getInstance().init(context, "rss_source");
		for (int i = 0; i < items.size(); i++) {
			RssSummaryData data = (RssSummaryData) items.get(i);
			uids.add(String.valueOf(data.id));
			urls.add(data.url);
			titles.add(data.title);
			sourceTitles.add(RssSourceDAO.getInstance().getTitleById(data.sourceId));
			sourceIds.add(String.valueOf(data.sourceId));
		}
		Intent intent = new Intent(context, RssMainbodyActivity.class);
		intent.putExtra("ITEM_POSITION", index);
		intent.putExtra("SUMMARY_TYPE", sourceType);
		intent.putExtra("FROMPOS", fromPos);
		intent.putStringArrayListExtra("UID_LIST", uids);
		intent.putStringArrayListExtra("URL_LIST", urls);
		intent.putStringArrayListExtra("TITLE_LIST", titles);
		intent.putStringArrayListExtra("SOURCE_TITLE_LIST", sourceTitles);
		intent.putStringArrayListExtra("SOURCE_ID_LIST", sourceIds);
		((Activity) context).startActivityForResult(intent, 604);
	}

	/**
	 * The header is hidden above the list and comes down with the pull.
	 */
	public void onPullDownChanged(int dropHeight) {
		downOffset = dropHeight;
		headerView.setPadding(headerView.getPaddingLeft(), headerTop + dropHeight - headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	public void onPullUpChanged(int dropHeight) {
		upOffset = dropHeight;
	}

	public int getDownOffset() {
		return downOffset;
	}

	public int getUpOffset() {
		return upOffset;
	}

	public void onPullEnd() {
	}

	public void onPullCancel() {
	}
}
