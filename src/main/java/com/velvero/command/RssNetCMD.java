/*
 * Turns a request-type bundle plus an RssBaseData into a network task and relays the task's
 * callbacks back to that data. execute builds the request bytes. The task then reports start, raw
 * data, results and errors through the RssNetListener methods, each of which does nothing when
 * data is null.
 */
package com.velvero.command;

import android.os.Bundle;

import com.velvero.datamodel.RssBaseData;
import com.velvero.net.RssNetListener;
import com.velvero.net.RssNetTask;
import com.velvero.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RssNetCMD extends RssBaseCMD implements RssNetListener {

	Bundle bundle = null;
	RssBaseData data = null;
	
	
	public RssNetCMD(Bundle extras,RssBaseData data){
		this.bundle = extras;
		this.data = data;
	}

	
	private static ThreadPoolExecutor executor = null;

	/**
	 * Lazily creates a pool of exactly one thread with an unbounded queue, so network tasks run
	 * one at a time in submission order.
	 */
	public static ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
		return executor;
	}

	/**
	 * The field is cleared after shutdown, so the next getExecutor call builds a new pool.
	 */
	public static void shutdown() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	@Override
	public void onStart(int type) {
		if (data != null) {
			data.sendSummaryStatus(type);
		}
	}

	@Override
	public void onResult(Bundle extras) {
		if (data != null) {
			data.removeMatchingRequests(extras);
		}
	}

	@Override
	public void onError(Bundle b, int errorCode, String message) {
		if (data != null) {
			if (message == null) {
				message = "";
			}
			// The task's errorCode is not passed on; every error is reported with 0 and -5550000.
			data.sendError(b, 0, -5550000, message);
		}
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onData(byte[] b, int offset) {
		if (data != null) {
			data.decodePacket(bundle, b, offset);
		}
	}

	/*
	 * Builds the request packet and queues it on the single-thread executor.
	 */
	public void execute() {
		if (bundle != null) {

			try {
				byte[] request = data.buildRequest(bundle);
				// A null or empty request ends execute with no callback and no error.
				if (request == null || request.length == 0) {
					return;
				}

				int type = bundle.getInt("RSS_REQ_TYPE");

				RssNetTask task = new RssNetTask();
				task.setRequestData(request);
				task.setType(type);
				task.setListener(this);
				task.setExtras(bundle);

				getExecutor().execute(task);
				
			} catch (Exception e) {
				Log.errorWithThrowable("RssNetCMD", null, e);
				
				if (data.getHandler() != null) {
					this.data.sendError(bundle, 0, -5550000, "网络连接超时，请重试。");
				}
			}
		}
	}
}
