package com.velvero.net;

import android.content.Context;
import android.os.Bundle;

import com.velvero.controller.RssImageManager;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Offline picture download: each key "url' 'sourceId' 'summaryId" is fetched over HTTP and saved
 * where the image cache reads it (root + sourceId/sourceId + summaryId/url hash).
 */
public class RssHttpNetSendORReceiverImpl implements RssNetSendORReceiverListener, RssHttpDownloadListener {
	private final String tag = "RssHttpNetSendORReceiverImpl";
	private Context context;
	private String key;
	private byte[] responseBytes;

	public RssHttpNetSendORReceiverImpl(Context newContext) {
		context = newContext;
	}

	@Override
	public List parseResponse(byte[] newBytes, int newType, Object newExtraObject, List urlList) {
		return null;
	}

	/**
	 * Returns the picture's bytes once saved (empty when it was saved before), or null on failure.
	 */
	@Override
	public byte[] sendRequest(Object newObject) {
		key = (String) newObject;
		String[] args = RssImageManager.getInstance().splitArgs(key, "' '");
		if (args.length < 3) {
			return null;
		}
		if (RssUtil.fileExists(RssImageManager.getInstance().buildPath(key, "' '", "/", true))) {
			return new byte[0];
		}
		responseBytes = null;
		HttpMessage info = new HttpMessage();
		info.setUrl(args[0]);
		info.setSourceId(args[1]);
		info.setSummaryId(args[2]);
		RssHttpDownloadEngine.getInstance().download(info, this);
		return responseBytes;
	}

	@Override
	public void onProgress(Bundle arg, int progress, String url) {
	}

	@Override
	public void onResult(InputStream istream, int code, String encoding, HttpMessage info) {
		if (code == -1) {
			return;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int len;
			while ((len = istream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			byte[] bytes = out.toByteArray();
			RssImageManager.getInstance().saveImageFile(key, encoding, new ByteArrayInputStream(bytes));
			if (RssUtil.fileExists(RssImageManager.getInstance().buildPath(key, "' '", "/", true))) {
				responseBytes = bytes;
			}
		} catch (Exception e) {
			Log.errorWithThrowable(tag, null, e);
		}
	}
}
