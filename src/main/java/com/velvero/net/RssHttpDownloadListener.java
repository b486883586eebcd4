package com.velvero.net;

import android.os.Bundle;

import java.io.InputStream;

/**
 * Receives what RssHttpDownloadEngine fetches: the percentage read so far, then the body.
 */
public interface RssHttpDownloadListener {
	public void onProgress(Bundle arg, int progress, String url);

	/**
	 * code is the HTTP status, or -1 when the download failed (the stream is then empty).
	 */
	public void onResult(InputStream istream, int code, String encoding, HttpMessage info);
}
