/*
 * Shows RSS channel groups and their sources from local database tables, and lets the user find
 * new feeds by keyword through a Google feed search over HTTP or by typing a URL. onCreate looks
 * up views, binds listeners, then initActivity may start a login request and calls initGroups,
 * which loads the groups, fills the source list for selectedGroupId and starts RefreshThread.
 * Search work reports back as rssHandle messages that handleMessage turns into panel and dialog
 * changes. The two nested adapters keep no data of their own and read the activity's groups,
 * sources, sourcesByGroup and selection fields. finishWithResult picks the activity result from
 * whether any source id was selected.
 */
package com.velvero.activity;

import MRSS.ReqAddSource;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.command.RssDeletedSourceCMD;
import com.velvero.command.RssLoginCMD;
import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.net.Apn;
import com.velvero.net.HttpResponseException;
import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class RssChannelActivity extends RssBaseActivity {
	Context context;
	SharedPreferences prefs;
	ChildListAdapter sourceAdapter = null;
	ViewGroup overlayPanel, urlHintPanel, searchResultsPanel;
	/**
	 * RssGroupData rows ordered by "note5 desc"; reassigned by initGroups, by the GroupListAdapter
	 * constructor and by GroupListAdapter.refresh.
	 */
	List groups = null;
	
	private ListView groupListView;
	/**
	 * Sources shown for the selected group: loadChildSources queries them straight from the
	 * database, while ChildListAdapter.refreshSources takes them from the sourcesByGroup cache
	 * instead.
	 */
	List sources = null;
	GroupListAdapter groupAdapter = null;
	Map sourcesByGroup = null;
	BaseAdapter searchResultAdapter = null;
	ListView sourceListView;
	
	ViewGroup searchPanel = null, 
			urlPanel = null,
			keywordPanel = null,
			emptyResultsPanel = null;
	
	private ListView searchResultListView = null;
	
	private TabClickListener tabClickListener = null;
	ImageView searchButton = null, urlButton = null;
	private ImageView searchTab = null, urlTab = null;
	EditText searchInput = null, urlInput = null;
	private Button submitButton = null;
	/**
	 * Group shown before any group is tapped. A selectedGroupPosition of -1 means no row has been
	 * tapped yet, so the group adapter marks the row whose groupId equals selectedGroupId.
	 */
	int selectedGroupId = 100;
	/**
	 * selectedSourcePosition indexes searchResults when buildAddSourceRequest runs with sourceMode
	 * 1.
	 */
	int selectedGroupPosition = -1, selectedSourcePosition = -1;
	
	/**
	 * 1 means the URL to add comes from the picked search result, 2 means it comes from urlInput;
	 * any other value leaves the request URL unset.
	 */
	int sourceMode = 0;
	/**
	 * Cleared on an empty body, a non-200 status, message 20000 and message 20001.
	 */
	boolean loading = false;
	LayoutInflater inflater;
	/**
	 * finishWithResult uses only its size: one or more ids gives RESULT_OK.
	 */
	HashSet selectedSourceIds;
	
	/**
	 * Progress dialog of a running search; each handled search outcome dismisses it if showing and
	 * sets it to null.
	 */
	Dialog messageDialog = null;
	private Dialog updateDialog = null;

	private AdapterView.OnItemClickListener groupClickListener = new GroupSelectListener(this);

	AdapterView.OnItemClickListener sourceClickListener = new ChannelToggleClickListener(
			this);

	private AdapterView.OnItemClickListener searchClickListener = new ChannelItemClickListener(
			this);

	private View.OnClickListener submitClickListener = new ChannelSubmitClickListener(
			this);
	
	/**
	 * Each element is a String[4] of {feed url, title with simple tags removed, contentSnippet,
	 * link}, filled by parseSearchResults.
	 */
	List searchResults = new ArrayList();
	
	private View.OnTouchListener searchButtonTouchListener = new SearchButtonTouchListener(
			this);

	private View.OnTouchListener urlButtonTouchListener = new UrlButtonTouchListener(
			this);
	
	private View.OnClickListener searchButtonClickListener = new SearchClickListener(
			this);

	private View.OnClickListener urlButtonClickListener = new AddSourceClickListener(
			this);

	private View.OnTouchListener panelTouchListener = new ChannelTouchListener(
			this);

	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	private TextWatcher urlTextWatcher = new UrlTextWatcher(this);
	
	// 为ImageView扩展触摸区域
	private void expandTouchArea( final ImageView image )
	{
		// 获取ImageView在父容器中的矩形框
        Rect parentRect = new Rect();
        image.getHitRect( parentRect );
        parentRect.right += 10 ;
        parentRect.left -= 10 ;
        parentRect.top -= 5; 
        // 将父容器的矩形框设置给其中的子View，表示：ImageView将响应此矩形范围内的触摸事件
        final TouchDelegate touchDelegate =  new TouchDelegate( parentRect ,
        		image );
        // 把这个矩形委托给父容器
        if (View. class .isInstance(image.getParent())) {
        	( ( View )image.getParent()). setTouchDelegate(touchDelegate);	
        }
	}
	
	// action为0时记录该信道，为1时移除记录
	void updateDeletedSources(RssSourceData data, int action) {
		int primaryState = RssDeletedSourceCMD.getInstance().getPrimaryState();
		int secondaryState = RssDeletedSourceCMD.getInstance().getSecondaryState();
		HashMap map = null;
		// The primary map wins when both states are non-zero.
		if (primaryState != 0) {
			map = (HashMap) RssContant.primaryDeletedSources;
		} else if (secondaryState != 0) {
			map = (HashMap) RssContant.secondaryDeletedSources;
		}
		if (action == 0 && !map.containsKey(String.valueOf(data.id))) {
			map.put(String.valueOf(data.id), String.valueOf(data.id));
		} else if (action == 1 && map.containsKey(String.valueOf(data.id))) {
			map.remove(String.valueOf(data.id));
		}
	}
	
	/**
	 * Looks up every view field. Must run before bindListeners and initActivity, which dereference
	 * them.
	 */
	private void initViews() {
		searchInput = (EditText)findViewById(R.id.channel_search_input);
		urlInput = (EditText)findViewById(R.id.channel_url_input);
		searchPanel = (ViewGroup)findViewById(R.id.channel_search_panel);
		urlPanel = (ViewGroup)findViewById(R.id.channel_url_panel);
		keywordPanel = (ViewGroup)findViewById(R.id.channel_keyword_panel);
		overlayPanel = (ViewGroup)findViewById(R.id.channel_overlay_panel);
		urlHintPanel = (ViewGroup)findViewById(R.id.channel_url_hint_panel);
		searchResultsPanel = (ViewGroup)findViewById(R.id.channel_results_panel);
		emptyResultsPanel = (ViewGroup)findViewById(R.id.channel_empty_panel);
		searchTab = (ImageView)findViewById(R.id.channel_tab_search);
		urlTab = (ImageView)findViewById(R.id.channel_tab_url);
		urlButton = (ImageView)findViewById(R.id.channel_url_button);
		searchButton = (ImageView)findViewById(R.id.channel_search_button);
		submitButton = (Button)findViewById(R.id.channel_submit);
	}
	
	/**
	 * Both tabs share one TabClickListener and the overlay and URL hint panels share one touch
	 * listener; the search and URL buttons each get a click and a touch listener.
	 */
	private void bindListeners() {
		tabClickListener = new TabClickListener(this);
		searchTab.setOnClickListener(tabClickListener);
		urlTab.setOnClickListener(tabClickListener);
		overlayPanel.setOnTouchListener(panelTouchListener);
		urlHintPanel.setOnTouchListener(panelTouchListener);
		searchButton.setOnClickListener(searchButtonClickListener);
		searchButton.setOnTouchListener(searchButtonTouchListener);
		urlButton.setOnClickListener(urlButtonClickListener);
		urlButton.setOnTouchListener(urlButtonTouchListener);
		searchInput.addTextChangedListener(searchTextWatcher);
		urlInput.addTextChangedListener(urlTextWatcher);
		submitButton.setOnClickListener(submitClickListener);
	}
	
	// 从谷歌搜索Feed
	final void searchFeeds(String keywords) {
		try {
			// The one-argument URLEncoder.encode uses the platform default charset; "rss news"
			// becomes "rss+news".
			String queryURL = "http://ajax.googleapis.com/ajax/services/feed/find?v=1.0&q="
					+ URLEncoder.encode(keywords);

			HttpGet api_request = new HttpGet(queryURL);
			
			// The network state is refreshed once; if it is still down, HttpResponseException(600)
			// is thrown and passes unchanged through the catch below.
			if (!Apn.connected) {
				Apn.refreshNetworkState();
				if (!Apn.connected) {
					throw new HttpResponseException(600);
				}
			}

			BasicHttpParams httpParams = new BasicHttpParams();
			// Both connect and read timeouts are 2 * 60 * 1000 = 120000 ms, two minutes each.
			HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 60 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 2 * 60 * 1000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			if (Apn.useProxy) {
				// The proxy host comes from Apn and the port is fixed at 80; the parameter name is
				// the HttpClient default-proxy route key.
				HttpHost proxy = new HttpHost(Apn.proxyHost, 80);
				httpClient.getParams().setParameter("http.route.default-proxy",
						proxy);
			}

			HttpResponse response = httpClient.execute(api_request);
			int status = response.getStatusLine().getStatusCode();

			if (status == 200) {
				String data = EntityUtils.toString(response.getEntity());
				// An empty body shows emptyResultsPanel directly instead of sending 20001.
				// Unparsable or entry-less bodies go through parseSearchResults, which sends
				// 20001; 20000 is sent only when it has read the entries.
				if (data != null && data.length() != 0) {
					if (parseSearchResults(data))
						rssHandle.sendEmptyMessage(20000);
				} else {
					if (messageDialog != null) {
						if (messageDialog.isShowing()) {
							messageDialog.dismiss();
						}
						messageDialog = null;
					}
					loading = false;
					emptyResultsPanel.setVisibility(View.VISIBLE); // 显示错误信息
				}
			} else {
				// Any non-200 status closes the progress dialog, clears loading and shows a retry
				// toast, with no message sent.
				if (messageDialog != null) {
					if (messageDialog.isShowing()) {
						messageDialog.dismiss();
					}
					messageDialog = null;
				}
				loading = false;
				showToast("搜索失败，请重试");
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Throwable t) {
			// rethrow throws before returning, so checked exceptions such as IOException leave
			// this method without a throws clause.
			throw RssChannelActivity.<RuntimeException>rethrow(t);
		}
	}
	
	// 初始化
	private void initActivity() {
		// 隐藏面板
		urlPanel.setVisibility(View.GONE);
		keywordPanel.setVisibility(View.GONE);
		
		// 扩展触摸区域
		expandTouchArea(searchButton);
		expandTouchArea(urlButton);

		// 有网络且默认版本为0时更新
		if (RssUtil.getNetworkType( connectivityManager ) != 0 &&
				prefs.getInt("RssDefaultVersion", 0) == 0) {
				// The update dialog stays up until handleMessage, which dismisses it on any
				// message; login is sent only when the application is not yet ready.
				updateDialog = showMessageDialog(15000, "正在更新...", true, this);
			if (!BaseApplicationImpl.getInstance().getReady()) {
				RssReqLoginData data = new RssReqLoginData();
				data.setContext(context);
				data.setHandler(rssHandle);
				data.setLoginRequest(buildLoginRequest());
				new RssLoginCMD(data).send();
			}
		} else if (RssUtil.getNetworkType( connectivityManager ) == 0){
			showToast("联网失败,请稍后再试");
		}
		
		initGroups();
		// Created only after the groups are loaded; finishWithResult reads its size.
		selectedSourceIds = new HashSet();
	}
	
	// 解析来自谷歌的返回信息
	private boolean parseSearchResults(String results) {
		JSONObject response = (JSONObject) JSONValue.parse(results);
		try {
			if (response == null || response.isEmpty()) {
				rssHandle.sendEmptyMessage(20001);
			} else {
				JSONObject responseData = (JSONObject)response.get("responseData");
				
				JSONArray entriesArray = (JSONArray)responseData.get("entries");
				
				if (entriesArray == null || entriesArray.isEmpty()) {
					rssHandle.sendEmptyMessage(20001);
				} else {
					// Old results are dropped only when a new non-empty entry list arrives; after
					// 20001 the previous results stay in place.
					if (searchResults != null && searchResults.size() != 0) {
						searchResults.clear();
					}
					
					for (int index = 0; index < entriesArray.size(); ++ index) {
						JSONObject entryItem = (JSONObject) entriesArray.get(index);
						String url = (String) entryItem.get("url");
						String title = (String) entryItem.get("title");
						String summary = (String) entryItem.get("contentSnippet");
						String originUrl = (String) entryItem.get("link");
						String[] entryData;
						if (url != null && url.trim().length() > 0) {
							entryData = new String[] {
									url,
									title.replaceAll("<[A-Za-z0-9]+>|</[A-Za-z0-9]+>", ""),
									summary,
									originUrl
							};
							
							searchResults.add(entryData);
						}
					}
					return true;
				}
			}
		} catch(Exception e) {
			Log.errorWithThrowable("RssChannelActivity", null, e);
			rssHandle.sendEmptyMessage(20001);
		}
		return false;
	}
	
	// 初始化分组
	private void initGroups() {
		groupListView = (ListView) findViewById(R.id.channel_group_list);
		RssGroupDAO.getInstance().init(getApplicationContext(),
				"rss_group");
		groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
		groupAdapter = new GroupListAdapter(this, this); // 指定分组适配器
		groupListView.setOnItemClickListener(groupClickListener);
		groupListView.setAdapter(groupAdapter);
		
		loadChildSources();
		new RefreshThread(this).start();
	}

	// 按分组加载信道
	final void loadSourcesForGroups() {
		// Keys are boxed Integer groupId values. ChildListAdapter.refreshSources looks them up with
		// the int selectedGroupId, which boxes to an equal Integer.
		sourcesByGroup = new HashMap();

		RssSourceDAO.getInstance().init(getApplicationContext(),
				"rss_source");

		// groups must already be loaded; one query runs per group, so five groups make five
		// queries.
		for (int index = 0; index < groups.size(); ++index) {
			int groupId = ((RssGroupData) groups.get(index)).groupId;
			String[] selectionArgs = { Integer.toString(groupId) };
			List data = RssSourceDAO.getInstance().querySources(
					"group_id=?", selectionArgs, "note5 desc");
			
			sourcesByGroup.put(groupId, data);
		}
	}
	
	// 初始化搜索结果列表
	private void initSearchResults() {
		searchResultListView = (ListView) findViewById(R.id.channel_result_list);
		searchResultListView.setOnItemClickListener(searchClickListener);
		searchResultAdapter = new SourceListAdapter(this, this);
		searchResultListView.setAdapter(searchResultAdapter);
	}
	
	/**
	 * Queries the database for selectedGroupId instead of reading sourcesByGroup. The click
	 * listener is attached only while neither the keyword nor the URL panel is visible; onKeyDown
	 * attaches it again when those panels close. A new adapter replaces the old one on every call.
	 */
	final void loadChildSources() {
		// 绑定子信道数据源
		sourceListView = (ListView) findViewById(R.id.channel_source_list);
		RssSourceDAO.getInstance().init(getApplicationContext(),
				"rss_source");
		String[] selectionArgs = {String.valueOf(selectedGroupId)};
		sources = RssSourceDAO.getInstance().querySources("group_id=?",
				selectionArgs, "note5 desc");

		if (keywordPanel.getVisibility() != View.VISIBLE &&
				urlPanel.getVisibility() != View.VISIBLE) {
			sourceListView.setOnItemClickListener(sourceClickListener);
		}
		sourceAdapter = new ChildListAdapter(this, this);
		sourceListView.setAdapter(sourceAdapter);
	}

	// 退出并返回结果
	final void finishWithResult() {
		// Any selected source id gives RESULT_OK, none gives RESULT_CANCELED; rssHandle is set to
		// null before the activity finishes.
		if (selectedSourceIds.size() > 0) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		rssHandle = null;
		finish();
	}

	// 构造添加信道的请求
	final ReqAddSource buildAddSourceRequest() {
		ReqAddSource req = new ReqAddSource();
		// The field named imei receives the SIM serial number, or "" when the telephony service
		// returns null.
		String imei = ((TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		req.imei = (imei != null) ? imei : "";
		// GUID
		req.guid = prefs.getString("RSS_GUID_KEY", "");
		req.lc = RssContant.channelLC;
		req.channel = RssContant.channelSerial;
		// UA
		String ua = buildUserAgent();
		req.qua = ua != null ? ua : "";
		// URL
		if (sourceMode == 1) {
			// selectedSourcePosition must be a valid index into searchResults here.
			req.url = ((String[])searchResults.get(selectedSourcePosition))[0];
		} else if (sourceMode == 2) {
			req.url = urlInput.getText().toString().trim();
		}
		return req;
	}

	// 生成UA
	private String buildUserAgent() {
		StringBuilder stringBuilder = new StringBuilder("ADRRSS10/");
		
		stringBuilder.append("GA").append("/");
		stringBuilder.append("120035").append("&");
		
		stringBuilder.append("QQRSS/").append("010045").append("&ADR&");
		
		Paint paint = new Paint();
		paint.setTextSize(14);
		paint.setTypeface(Typeface.create("", Typeface.NORMAL));
		
		int fontWidth = (int)(paint.measureText("国"));
		stringBuilder.append(screenWidth()/16).append(screenHeight()/16).append(fontWidth).append("&");
		// The character class strips spaces, "|", "/", "_" and "&" from the model name.
		stringBuilder.append(Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "")).append("&");

		return stringBuilder.append("&V2").toString();
	}

	// 获取屏幕宽度
	private int screenWidth() {
		return ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getWidth();
	}

	// 获取屏幕高度
	private int screenHeight() {
		return ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getHeight();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (secondaryDialog != null) {
			secondaryDialog.dismiss();
		}
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		
		// Until initActivity has built the group adapter, messages go only to the base class.
		if (groupAdapter == null)
			return super.handleMessage(msg);

		if (msg.what == 1001) {
			groupAdapter.refresh();
			if (updateDialog != null) {
				updateDialog.dismiss();
				updateDialog = null;
			}
		} else if (msg.what == 8001) {
			groupAdapter.refresh();
			if (messageDialog != null) {
				if (messageDialog.isShowing()) { // 关闭进度条
					messageDialog.dismiss();
				}
				messageDialog = null;
			}
			// arg2 picks which setting counter gets incremented: 0 gives "ST_C_AD_CS", any other
			// value "ST_C_SH_RSS".
			if (msg.arg2 == 0) {
				addSettingCount("ST_C_AD_CS", 1);
			} else {
				addSettingCount("ST_C_SH_RSS", 1);
			}

			if (searchResultAdapter != null) {
				searchResultAdapter.notifyDataSetChanged();
			}
			showToast(getString(R.string.subscribe_success));
		} else if (msg.what == 8002) {
			if (messageDialog != null) {
				if (messageDialog.isShowing()) { // 关闭进度条
					messageDialog.dismiss();
				}
				messageDialog = null;
			}
			// Without a data bundle the progress dialog still closes but no alert appears.
			Bundle data = msg.getData();
			if (data != null) {
				String errDesc = data.getString("errTip");
				new AlertDialog.Builder(this).setTitle(R.string.AIReader_hint).setMessage(errDesc)
				.setPositiveButton("确定", new ChannelDismissListener(this))
				.create().show();
			}
		} else if (msg.what == 20000) {
			if (messageDialog != null) {
				if (messageDialog.isShowing()) { // 关闭进度条
					messageDialog.dismiss();
				}
				messageDialog = null;
			}
			// Swaps the search and overlay panels for the results panel, hides the keyboard and
			// rebinds the results list to the new searchResults.
			loading = false;
			searchPanel.setVisibility(View.GONE);
			overlayPanel.setVisibility(View.GONE);
			searchResultsPanel.setVisibility(View.VISIBLE);
			
			// 关闭键盘
			hideKeyboard(searchInput);
			initSearchResults();
		} else if (msg.what == 20001) {
			emptyResultsPanel.setVisibility(View.VISIBLE); // 显示错误信息
			loading = false;
			if (messageDialog != null) {
				if (messageDialog.isShowing()) { // 关闭进度条
					messageDialog.dismiss();
				}
				messageDialog = null;
			}
		} else if (msg.what == 20002) {
			showToast("联网失败,请稍后再试");
		} else if (msg.what == -5550000) {
			showToast(getString(R.string.network_error));
		}
			
		return super.handleMessage(msg);
	}

	@Override
	public boolean isBackKeyEnabled() {
		finishWithResult();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		savedState = new Bundle();
		savedState.putBoolean( "IsNotPushStachFlag", true );
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = getApplicationContext();
		try {
			setContentView(R.layout.channel_main);
		
			connectivityManager = getConnectivity();
			
			inflater = LayoutInflater.from(this); 
			
			prefs = context.getSharedPreferences("AIREADER_setting",
					Context.MODE_PRIVATE);
			// Order matters: views are looked up, then listeners bound, then initActivity uses
			// both.
			initViews();
			bindListeners();
			
			initActivity();
		} catch( Exception e ) {
			Log.debugWithThrowable("RssChannelActivity", null, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理返回键
			try {
				if (keywordPanel.getVisibility() == View.VISIBLE || 
						urlPanel.getVisibility() == View.VISIBLE) {
					searchPanel.setVisibility(View.VISIBLE);
					keywordPanel.setVisibility(View.GONE);
					urlPanel.setVisibility(View.GONE);
					sourceListView.setOnItemClickListener(sourceClickListener);
				} else {
					super.onKeyDown(keyCode, event);
				}
			} catch( Exception e ) {
				Log.infoWithThrowable("RssChannelActivity", null, e);
			}
		}
		return true;
	}

	// 在不声明受检异常的情况下重新抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Rows come straight from activity.groups; refresh reloads groups, rebuilds sourcesByGroup and
	 * the current source list, then redraws.
	 */
	public static class GroupListAdapter extends BaseAdapter {

		final RssChannelActivity activity;

		public GroupListAdapter(RssChannelActivity activity, Context context) {
			this. activity = activity;
			RssGroupDAO.getInstance().init(activity. getApplicationContext(), "rss_group");
		
			activity. groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
		}

		public void refresh() {
			RssGroupDAO.getInstance().init(activity. getApplicationContext(), "rss_group");
			activity. groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
			activity. loadSourcesForGroups();
			activity. loadChildSources();

			notifyDataSetChanged();
		}
	
		public void setSelectedPosition( int position )
		{
			activity. selectedGroupPosition = position;
		}

		public int getCount() {
			return activity. groups.size();
		}

		public Object getItem(int position) {
			return activity. groups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = activity. inflater.inflate(R.layout.channel_group_item, null);
			}
		
			if (activity. groups != null) {
				RssGroupData groupItem = (RssGroupData) activity. groups.get(position);
				ImageView triangleView = (ImageView) convertView.findViewById(R.id.channel_group_arrow);
				TextView titleView = (TextView) convertView.findViewById(R.id.channel_group_title);

				// Before any tap (position -1) the row whose groupId equals selectedGroupId gets
				// the arrow; afterwards only the tapped position does. With ids [100, 200], row 0
				// is marked first and row 1 after setSelectedPosition(1).
				if (activity. selectedGroupPosition == position || ( activity. selectedGroupPosition == -1 && 
						groupItem.groupId == activity. selectedGroupId)) {
					triangleView.setImageResource(R.drawable.channel_group_selected);
				} else {
					// A recycled row may carry the arrow from an earlier selected row, so the
					// image is cleared explicitly.
					triangleView.setImageDrawable(null);
				}

				if (position < activity. groups.size()) {
					titleView.setText(groupItem.title);
				} else {
					titleView.setVisibility(View.GONE);
				}
			}
		
			return convertView;
		}
	}

	/**
	 * Rows come from activity.sources; refreshSources swaps that list for the cached list of
	 * selectedGroupId.
	 */
	public static class ChildListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		final RssChannelActivity activity;

		public ChildListAdapter(RssChannelActivity activity, Context context) {
			this. activity = activity;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public void refreshSources() {
			// sourcesByGroup must be loaded first. A group without an entry leaves sources null, which
			// the list shows as empty.
			activity. sources = (List) activity. sourcesByGroup
					.get(activity. selectedGroupId);
			notifyDataSetChanged(); 
		}
	

		public int getCount() {
			return activity. sources == null ? 0 : activity. sources.size();
		}

		public Object getItem(int position) {
			return activity. sources.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.channel_source_item,
						null);
			}

			TextView titleView = (TextView) convertView
					.findViewById(R.id.channel_item_title);
			Button toggleButton = (Button) convertView
					.findViewById(R.id.top_item_button_left);
			if (activity. sources != null	&& position < activity. sources.size()) {
				RssSourceData sourceItem = (RssSourceData) activity. sources.get(position);
				titleView.setText(sourceItem.title);
				// "1" selects the first color and background pair, and any other value the second. A
				// null checkFlag throws.
				if (sourceItem.checkFlag.equals("1")) {
				
					titleView.setTextColor(activity.getResources()
							.getColorStateList(R.color.green));
					toggleButton.setBackgroundResource(R.drawable.pressed);
				} else {
					titleView.setTextColor(activity.getResources()
							.getColorStateList(R.color.white));
					toggleButton.setBackgroundResource(R.drawable.unpressed);
				}
			
			
			} else {
				titleView.setVisibility( View.GONE);
				toggleButton.setVisibility( View.GONE);
			}

			// Rows alternate backgrounds by position: 0 and 2 use channel_row_even, 3 uses
			// channel_row_odd.
			if (position % 2 == 0)
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.channel_row_even));
			else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.channel_row_odd));
			}
			return convertView;
		}
	}
}
