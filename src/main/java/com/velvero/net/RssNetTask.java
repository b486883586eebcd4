/*
 * Runs one POST request on its own thread and reports each stage to the listener set beforehand;
 * with no listener, run does nothing. The type and extras are handed back unchanged in the
 * callbacks.
 */
package com.velvero.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;

/**
 * 每个任务用新线程来运行
 *
 */
public class RssNetTask extends Thread{
	private int type = -1;
	private Bundle extras = null;
	private RssNetListener listener;
	private byte[] requestData;


	/**
	 * 设置任务类型
	 */
	public void setType(int newType){
		type = newType;
	}

	public void setExtras(Bundle newExtras){
		extras = newExtras;
	}

	public void setListener(RssNetListener newListener){
		listener = newListener;
	}

	public void setRequestData(byte[] newRequestData){
		requestData = newRequestData;
	}

	/**
	 * 具体的任务请求接口，请求，取回数据，回调等等都由这里完成
	 */
	public void run(){
		if(listener != null){
			try {
				listener.onStart(type);

				final String url = "http://feeds.example:8080";

				final byte[] responseBytes = Http.requestBytes(url, requestData, "POST",null);
				listener.onData(responseBytes, responseBytes.length);
			} catch (Exception e) {
				Log.debugWithThrowable("RssNetTask", null, e);
				// A retry happens only when the exception message equals the primary host name.
				// The backup URL comes from the settings preferences and defaults to the primary
				// URL. Any other failure goes straight to onError with a fixed message.
				if("feeds.example".equals(e.getMessage())){
					try {
						SharedPreferences configureSharePref = BaseApplicationImpl.getContext().getSharedPreferences(
								"AIREADER_setting", Context.MODE_PRIVATE);
						String url = configureSharePref.getString("RSS_SERVER_BACKUP_URL", "http://feeds.example:8080");
						// onStart is called again, so a listener sees two starts when the retry
						// runs.
						listener.onStart(type);
						final byte[] responseBytes = Http.requestBytes(url, requestData, "POST",null);
						listener.onData(responseBytes, responseBytes.length);
					}catch (Exception e2) {
						Log.debugWithThrowable("RssNetTask", null, e2);
						listener.onError(extras, -1, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
					}
				}else{
					listener.onError(extras, -1, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
				}
			} catch (Error e) {
				Log.debugWithThrowable("RssNetTask", null, e);
				listener.onError(extras, -1, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
			}finally{
				// onFinish and then onResult run after every outcome, including after onError.
				listener.onFinish();
				listener.onResult(extras);
			}
		}
	}
}
