/*
 * Controls background downloads on the shared HttpClient queue. The singleton holds the values
 * from its setters. startDownload turns them into one background HttpMessage, answered on
 * RssContant.mainHandle and enqueued with priority 3. setOnline, cancelAll and reset act on the
 * whole queue, so they also affect downloads queued elsewhere, such as image requests.
 */
package com.velvero.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.velvero.RssContant;
import com.velvero.database.Data;
import com.velvero.net.HttpClient;
import com.velvero.net.HttpMessage;

import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RssOfflineCMD extends RssBaseCMD {

	public static Hashtable cache = new Hashtable();
	private static Timer timer = null;
	private static TimerTask timerTask = null;
	private static RssOfflineCMD instance = null;

	protected int msgType;
	public String url = "";
	public String savePath = "";
	private int maxSize = -1;
	private int startIndex = 0;

	private Data data = null;
	private int priority = 0;
	private boolean enabled = true;
	private int count = 0;
	 private Context context = null;
	 private String key = null;
	private SharedPreferences prefs = null;
	private ConnectivityManager connectivity = null;
	private List urls = null;
	private List failed = null;
	private List queue = null;

	private int counter = 0;
	public String tag = "";
	private int lastStart = -1;
	private int lastEnd = -1;

	public static RssOfflineCMD getInstance() {
		if (instance == null) {
			instance = new RssOfflineCMD();
		}
		return instance;
	}

	private RssOfflineCMD() {
		
	}


	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setData(Data data) {
		this.data = data;
	}


	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Going offline pauses the task queue rather than dropping its tasks; waking the threads lets
	 * waiting workers notice the new state.
	 */
	public void setOnline(boolean online) {
		HttpClient.getInstance();
		HttpClient.taskQueue.setPaused(!online);
		HttpClient.getInstance().wakeThreads();
	}

	public void startDownload() {
		HttpMessage httpMsg = new HttpMessage();
		httpMsg.setContext(context);
		httpMsg.setHandle(RssContant.mainHandle);
		// The priority setter feeds the load mode here, while the notify level comes from count.
		httpMsg.setLoadMode(priority);
		httpMsg.setBackground(true);
		httpMsg.setUseAlternate(true);
		httpMsg.setData(data);
		httpMsg.setUrl(key);
		httpMsg.setNotifyLevel(count);
		httpMsg.setKind(msgType);
		httpMsg.setSourceId(savePath);
		httpMsg.setSummaryId(url);

		HttpClient.getInstance().enqueue(httpMsg, (byte) 3);
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}


	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Reports the queue's pause flag as set by setOnline, not the device's actual connectivity.
	 */
	public boolean isNetworkAvailable() {
		HttpClient.getInstance();
		return !HttpClient.taskQueue.isPaused();
	}

	/**
	 * Drops every queued task, whichever command enqueued it.
	 */
	public void cancelAll() {
		HttpClient.getInstance();
		HttpClient.taskQueue.clearAll();
		HttpClient.getInstance().wakeThreads();
		
	}

	 /**
	  * Stops the shared timer if one exists, forgets the last start and end range, and empties the
	  * download queue.
	  */
	 public void reset() {
	 if (timer != null) {
	 timer.cancel();
	 timer = null;
	 timerTask = null;
	 System.gc();
	 }
	 this.lastStart = -1;
	 this.lastEnd = -1;
	 getInstance().cancelAll();
	 }
	 
}
