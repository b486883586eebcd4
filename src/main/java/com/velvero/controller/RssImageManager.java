/*
 * Looks up images by a three-part key "url' 'sourceId' 'summaryId" and delivers them to the UI by
 * Handler messages. getBitmap checks two in-memory maps first, then the file on disk; if neither
 * has the image it stores the caller's Handler and asks RssImageLoadController to download it.
 * When the download arrives, saveImageFile writes it to the path from buildPath, and
 * deliverLocalBitmap reads that file back and sends it to the stored Handler.
 */
package com.velvero.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class RssImageManager
{
	/**
	 * One Handler per key. It is filled by getBitmap and emptied by the download callback through
	 * deliverResult.
	 */
	private Map pendingHandlers = new ConcurrentHashMap();
	/**
	 * Bitmaps with both sides over 200 pixels go here; the map is weak on its keys, so an entry
	 * can disappear once nothing else refers to its key string.
	 */
	private Map largeBitmaps = new WeakHashMap();
	private Map smallBitmaps = new WeakHashMap();
	private final String separator = "' '";
	private static RssImageManager instance = new RssImageManager(); 
	public static RssImageManager getInstance(){
		return instance;
	}

	private void cacheBitmap(String arg,Bitmap bitmap)
	{

			if (bitmap != null)
			{
				// Both sides must be over 200: a 300x150 image goes to the small map. Each map is
				// emptied completely once it holds more than its limit, so the large map never
				// holds more than 21 entries.
				if ((bitmap.getHeight() > 200) && (bitmap.getWidth() > 200))
				{
					if (largeBitmaps.size() > 20)
						largeBitmaps.clear();
					largeBitmaps.put(arg, bitmap);
				}
				else
				{
					if (smallBitmaps.size() > 200)
						smallBitmaps.clear();
					smallBitmaps.put(arg, bitmap);
				}
			}
	}

	private void deliverResult(String arg,Object result)
	{
		Handler handler;
		// The Handler is removed when its message is sent, so each registered Handler gets one
		// message with what 1001 and obj set to a Bitmap, a String or null.
		if (pendingHandlers.containsKey(arg))
		{
			handler = (Handler)pendingHandlers.remove(arg);
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = result;
			if (handler != null)
				handler.sendMessage(msg);
		}
	}

	private Bitmap getCachedBitmap(String arg)
	{
		Bitmap bitmap = null;
		bitmap = (Bitmap) largeBitmaps.get(arg);
		if (bitmap == null)
			bitmap = (Bitmap)smallBitmaps.get(arg);
		return bitmap;
	}

	private void deliverBitmap(String arg, Bitmap b)
	{
		deliverResult(arg,b);
	}

	private boolean isCached(String arg)
	{
		if ((largeBitmaps.containsKey(arg)) || (smallBitmaps.containsKey(arg)))
			return true;
		return false;
	}
	
	public Bitmap loadLocalBitmap(String arg)
	{
		Bitmap bmp = null;
		String path = buildPath(arg,separator,"/",true);
		if(RssUtil.fileExists(path))
		{
			bmp = RssUtil.loadBitmap(path);
		}
		return bmp;
	}
	
	public Bitmap getBitmap(String arg, Handler h,boolean bRequest)
	{
		Bitmap bitmap = null;
		try
		{
			if (arg == null || arg.length() <= 0)
				return null;
			// When bRequest is false and the key is not cached, the result is null and nothing is
			// loaded or requested.
			if (!this.isCached(arg))
			{
				//try load local image first
				if(bRequest){
					bitmap = this.loadLocalBitmap(arg);
					if (bitmap != null){
						cacheBitmap(arg,bitmap);
					}else{

						// Only the first Handler for a key is kept, but every such call still
						// starts a download.
						if (!pendingHandlers.containsKey(arg))
							pendingHandlers.put(arg, h);
						RssImageLoadController.getInstance().startDownload(arg);
					}
				}
			}
			else
			{
				bitmap = getCachedBitmap(arg);
			}
		}
		catch (Exception e)
		{
			bitmap = null;
			Log.errorWithThrowable("RssImageManager",null,e);
		}
		return bitmap;
	}
	
	public String buildPath(String url,String split,String symbol,boolean needHashcode)
	{
		String[] args = splitArgs(url, split);
		// Layout is base + sourceId + "/" + sourceId + summaryId + "/" + url hash: for "u' '7' '9"
		// that is base + "7/79/" + "u".hashCode(). Without the hash it is the directory alone.
		if(needHashcode)		
			return RssUtil.getBasePath() + args[1]+ symbol+ args[1] + args[2] +symbol + args[0].hashCode();
		else
			return RssUtil.getBasePath() + args[1]+ symbol+ args[1] + args[2] +symbol;
	}
	
	/**
	 * The stream argument is not read; the bitmap is decoded from the file that saveImageFile
	 * wrote.
	 */
	public void deliverLocalBitmap(String arg,InputStream istream)
	{
		deliverBitmap(arg,loadLocalBitmap(arg));
	}
	
	public void deliverMessage(String arg ,String msg)
	{
		deliverResult(arg,msg);
	}
	
	public void saveImageFile(String arg,String encoding,InputStream istream)
	{
		FileOutputStream fos = null;
		try
		{
			byte[] buf = new byte[512];
			// The directory path, without the hash, is created first so the file below can be
			// opened inside it.
			String pth = buildPath(arg,separator,"/",false);
			File dir = new File(pth);
			if(dir.exists() == false){
				dir.mkdirs();
			}
			
			pth = buildPath(arg,separator,"/",true);
			File imgFile = new File(pth);
			
			fos = new FileOutputStream(imgFile);
			int size=0;
			if(encoding != null){
				// A gzip content encoding is decompressed while it is written; any other encoding,
				// or none, is copied byte for byte.
				if(encoding.contains("gzip")){
				    GZIPInputStream gzin = new GZIPInputStream(istream);  
				    while ((size = gzin.read(buf)) > 0) {  
				       fos.write(buf,0,size);
				    }       
				    gzin.close();  
				}else{
					while((size = istream.read(buf)) > 0){
						fos.write(buf,0,size);
					}
				}
			}else{
				while((size = istream.read(buf)) > 0){
					fos.write(buf,0,size);
				}
			}
		    fos.flush();
		    fos.close();
		    istream.close();
		}
		catch (Exception e)
		{
			Log.errorWithThrowable("RssImageManager",null,e);
		}
		finally
		{
			try
			{
				if(fos != null)
					fos.close();
			}
			catch (Exception e)
			{
				Log.errorWithThrowable("RssImageManager",null,e);
			}
		}
	}

	public String[] splitArgs(String input,String separator)
	{
		// String.split treats the separator as a regular expression; "' '" has no special
		// characters, so it splits on the literal text.
		return input.split(separator);
	}	
}
