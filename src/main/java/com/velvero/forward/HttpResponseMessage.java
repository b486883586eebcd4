/*
 * Holds one request's outcome: a status code (0 until set), the body decoded as text, and the
 * server time.
 */
package com.velvero.forward;

import com.velvero.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class HttpResponseMessage {
	private int statusCode = 0;
	private String body = "";
	private long time = 0;

	/**
	 * Reads to the end in 512-byte chunks and decodes with the platform default charset; a read
	 * error yields "", dropping any bytes already read.
	 */
	private static String readStream(InputStream is) {
		byte[] buffer = new byte[512];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(10);
		int len = -1;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray());
		} catch (Exception e) {
			Log.debugWithThrowable(HttpResponseMessage.class.getSimpleName(), null, e);
		}
		return "";
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setBody(InputStream is) {
		if (is != null) {
			this.body = readStream(is);
		}
	}

	public String getBody() {
		return body;
	}

	/**
	 * 0 means unset; the first call stores the current clock time, so later calls return that same
	 * value.
	 */
	public long getTime() {
		if (time == 0)
			time = System.currentTimeMillis();
		return time;
	}
}
