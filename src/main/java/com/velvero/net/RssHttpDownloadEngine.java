package com.velvero.net;

import com.velvero.RssContant;
import com.velvero.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Downloads the URL of each queued HttpMessage and hands the body as a stream to the listener.
 * Unlike NetClient, whose workers save through HttpMessage.saveResponse, it has its own queue.
 */
public class RssHttpDownloadEngine {
	public static RssHttpDownloadListener listener = null;

	private static RssHttpDownloadEngine instance = null;

	private RssTaskVector taskQueue = new RssTaskVector();

	private RssHttpDownloadEngine() {
		for (int i = 0; i < 4; i++) {
			Thread worker = new Thread() {
				public void run() {
					while (true) {
						INetMessage message = null;
						synchronized (taskQueue) {
							while ((message = taskQueue.next()) == null) {
								try {
									taskQueue.wait();
								} catch (InterruptedException e) {
									return;
								}
							}
						}
						download((HttpMessage) message, listener);
					}
				}
			};
			worker.setDaemon(true);
			worker.start();
		}
	}

	public static synchronized RssHttpDownloadEngine getInstance() {
		if (instance == null) {
			instance = new RssHttpDownloadEngine();
		}
		return instance;
	}

	/**
	 * Returns the message code when queued, or -1 when the message is null or already queued.
	 */
	public int enqueue(HttpMessage message, byte flag) {
		synchronized (taskQueue) {
			if (message == null || taskQueue.contains(message, flag)) {
				return -1;
			}
			taskQueue.enqueue(message, flag);
			taskQueue.notifyAll();
			return message.getCode();
		}
	}

	/**
	 * Fetches info's URL on the calling thread and reports to l.
	 */
	public void download(final HttpMessage info, final RssHttpDownloadListener l) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(info.getUrl());
			if (!Apn.connected) {
				Apn.refreshNetworkState();
			}
			if (Apn.useProxy && Apn.proxyMode == 1) {
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Apn.proxyHost, 80)));
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Q-guid", RssContant.guid);
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			if (code != 200) {
				throw new HttpResponseException(code);
			}
			final int length = connection.getContentLength();
			inputStream = new FilterInputStream(connection.getInputStream()) {
				private int count = 0;

				public int read(byte[] b, int off, int len) throws IOException {
					int n = super.read(b, off, len);
					if (n > 0 && length > 0 && l != null) {
						count += n;
						l.onProgress(null, (int) ((long) count * 100 / length), info.getUrl());
					}
					return n;
				}
			};
			if (l != null) {
				l.onResult(inputStream, code, connection.getHeaderField("Content-Encoding"), info);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssHttpDownloadEngine", null, e);
			if (l != null) {
				l.onResult(new ByteArrayInputStream(new byte[0]), -1, null, info);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.errorWithThrowable("RssHttpDownloadEngine", null, e);
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
