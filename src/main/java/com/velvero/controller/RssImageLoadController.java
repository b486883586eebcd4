/*
 * Links image requests to the HTTP download engine. startDownload splits a key joined by "' '"
 * into URL, source id and summary id, sets this object as the engine's static listener and queues
 * a request. onResult rebuilds the same key from the returned message and either saves the stream
 * and delivers the bitmap read back from disk, or delivers a text message when the code is -1.
 */
package com.velvero.controller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.velvero.net.HttpMessage;
import com.velvero.net.RssHttpDownloadEngine;
import com.velvero.net.RssHttpDownloadListener;
import com.velvero.util.Log;

import java.io.InputStream;

public class RssImageLoadController  implements RssHttpDownloadListener
{
	private static RssImageLoadController instance = new RssImageLoadController();
	public static RssImageLoadController getInstance(){
		return instance;
	}
	
	public Bitmap loadBitmap(String url,Handler receiver,boolean needLoad)
	{
		return RssImageManager.getInstance().getBitmap(url, receiver,needLoad);
	}
	
	@Override
	public void onProgress(Bundle arg, int progress, String url) {
	}

	@Override
	public synchronized void onResult(InputStream istream,int code,String encoding,HttpMessage info) {
		try
		{
			// Rebuilt in the same url, source id, summary id order that getBitmap used as its key,
			// so RssImageManager can find the waiting Handler.
			String arg = info.getUrl() + "' '" + info.getSourceId() + 
			"' '" + info.getSummaryId();
			byte[] buf = new byte[istream.available()];
			if (code != -1)
			{
				RssImageManager.getInstance().saveImageFile(arg,encoding,istream);
				RssImageManager.getInstance().deliverLocalBitmap(arg,istream);
			}
			else
			{
				RssImageManager.getInstance().deliverMessage(arg,"访问图片失败，请稍后再试");
			}
		}
		catch (Exception e)
		{
			Log.errorWithThrowable("RssImageLoadController",null,e);
		}	
	}

	public void startDownload(String arg)
	{
		String[] vars = RssImageManager.getInstance().splitArgs(arg, "' '");
		// A static field, so each call sets this controller as the engine's one listener.
		RssHttpDownloadEngine.listener = this;
		HttpMessage info = new HttpMessage();
		info.setUrl(vars[0]);
		info.setSourceId(vars[1]);
		info.setSummaryId(vars[2]);
		RssHttpDownloadEngine.getInstance().enqueue(info,(byte) 1);
	}	   
}
