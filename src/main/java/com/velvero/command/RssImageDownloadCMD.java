/*
 * Queues one image download on the shared HttpClient. The singleton is set up through its setters,
 * then send copies the current settings into a new HttpMessage and enqueues it. Values carry over
 * from one send to the next unless they are set again. cancel clears every queued task, not only
 * image ones.
 */
package com.velvero.command;

import android.content.Context;

import com.velvero.activity.RssHandle;
import com.velvero.database.Data;
import com.velvero.net.HttpClient;
import com.velvero.net.HttpMessage;

public class RssImageDownloadCMD extends RssBaseCMD {

	private static RssImageDownloadCMD instance = null;
	private Data data = null;
	private int mode = 0;
	private boolean cacheEnabled = true;
	private int priority = 0;
	
	private String key = null;
	
	private Context context = null;

	public String url = "";
	public String savePath = "";

	
	public static RssImageDownloadCMD getInstance() {

		if (instance == null) {
			instance = new RssImageDownloadCMD();
		}
		return instance;
	}

	/**
	 * Starts the HttpClient worker threads on first use if they are not already running.
	 */
	private RssImageDownloadCMD() {
		
		if (!HttpClient.running) {
			HttpClient.getInstance().startThreads();
		}
	}

	/**
	 * Lets callers start the worker threads without creating the singleton.
	 */
	public static void init() {
		if (!HttpClient.running) {
			HttpClient.getInstance().startThreads();
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(RssHandle handler) {
		this.handler = handler;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * Field mapping as coded: key becomes the message url, savePath its source id, and url its
	 * summary id. Downloads are foreground and enqueued with priority 1.
	 */
	public void send() {

		HttpMessage httpMsg = new HttpMessage();
		httpMsg.setContext(context);
		httpMsg.setHandle(handler);
		httpMsg.setLoadMode(mode);
		httpMsg.setBackground(false);
		httpMsg.setUseAlternate(cacheEnabled);
		httpMsg.setData(data);
		httpMsg.setUrl(key);
		httpMsg.setNotifyLevel(priority);
		httpMsg.setSourceId(savePath);
		httpMsg.setSummaryId(url);

		HttpClient.getInstance().enqueue(httpMsg, (byte) 1);
	}


	public void setKey(String key) {
		this.key = key;
	}

	
	public void cancel() {
		HttpClient.getInstance();
		HttpClient.taskQueue.clearAll();
	}
	
}
