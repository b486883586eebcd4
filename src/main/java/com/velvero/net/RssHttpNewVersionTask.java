/*
 * Downloads an update package over HTTP on its own thread into a fixed file under the app's base
 * path, and reports progress through the shared main handler. Callers set the URL with setUrl
 * before start, and run then calls downloadApk once. setCancelled is checked before the file is
 * created and after each read, and a cancelled download returns without sending the failure
 * message. Network state comes from Apn, and an HTTP proxy address is cached in HttpClient for
 * reuse.
 */
package com.velvero.net;

import com.velvero.RssContant;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class RssHttpNewVersionTask extends Thread{
	private String url = null;

	/**
	 * 客户端主动中断
	 */
	private boolean cancelled = false;
	private void downloadApk(){
		InputStream is = null;
		HttpURLConnection apkcon = null;
		FileOutputStream fos = null;
		boolean isSuccess = false;

		try {
			if(url != null ){
				URL apkurl = new URL(url);

				if(!Apn.connected){
					Apn.refreshNetworkState();
					if(!Apn.connected){
						// If the network still reads as down after one refresh, the code 600
						// exception is caught below and the task ends with message 6002.
						throw new HttpResponseException(600);
					}
				}

				if(!Apn.connected){
					Apn.refreshNetworkState();
					if(!Apn.connected){
						throw new HttpResponseException(600);
					}
				}

				//当使用代理上网时
				if(Apn.useProxy){
					if(Apn.proxyMode == 1){//http代理
						// For proxy mode 1 the proxy address on port 80 is built only once, and
						// later downloads reuse it even if Apn.proxyHost changes. Other proxy
						// modes connect directly.
						if(HttpClient.proxyAddress == null){
							HttpClient.proxyAddress = new InetSocketAddress(Apn.proxyHost,80);
						}
						apkcon = (HttpURLConnection) apkurl.openConnection(new Proxy(Proxy.Type.HTTP,HttpClient.proxyAddress));
					}else{
						apkcon = (HttpURLConnection) apkurl.openConnection();
					}
				}else{
					apkcon = (HttpURLConnection) apkurl.openConnection();
				}
				apkcon.setConnectTimeout(30000);
				apkcon.setRequestMethod("GET");
				if (apkcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = apkcon.getInputStream();
					int contentLength = apkcon.getContentLength();
					if( contentLength != -1 ){
						//创建合适大小的文件流 缓存
						float hundredth = contentLength/100;
						// The buffer size is the power of two nearest one hundredth of the length.
						// For 1,000,000 bytes that is 10000, log2 about 13.29, rounded to 13,
						// which gives an 8192-byte buffer.
						double exponent = Math.round(Math.log10(hundredth)/Math.log10(2));
						double bufferSize = Math.pow(2, exponent);
						byte[] buf = new byte[(int)bufferSize];

						File baseDir = new File(RssUtil.getBasePath());
						if( !baseDir.exists() )
							baseDir.mkdir();

						File file = new File(RssUtil.getBasePath()+"RssReader.apk");
						if( file.exists() )
							file.delete();
						if( cancelled ) return;

						fos = new FileOutputStream(file);
						int len;
						int accum = 0;//累计数量
						int sent = 0;//已发出的进度步数
						while ((len = is.read(buf)) > 0) {
							if( cancelled ){
								return;
							}
							accum = accum + len;
							// The long cast keeps accum*100 from overflowing on files over about
							// 21 MB. The loop below sends one 6003 message per percent gained, so
							// going from 40 to 43 percent sends three.
							int rate = (int)((long)accum*100/contentLength);
							fos.write(buf, 0, len);
							for( ; sent < rate ; sent++ ){
								if( RssContant.mainHandle != null ){
									RssContant.mainHandle.sendEmptyMessage(6003);
								}
							}
							if( accum == contentLength ){
								if( RssContant.mainHandle != null ){
									RssContant.mainHandle.sendEmptyMessage(6001);
								}
							}
						}
						fos.flush();
						fos.close();
						// Only a complete read counts as success. A non-200 response, an unknown
						// length or a short read leaves isSuccess false and leads to message 6002.
						isSuccess = accum == contentLength;
					}
				}
			}else{
				return;
			}
		} catch (IOException e) {
			Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
		} catch (Exception e) {
			Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
		} finally{
			if( fos != null ){
				try {
					fos.close();
				} catch (IOException e) {
					Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
				}
			}
			if( is != null ){
				try {
					is.close();
				} catch (IOException e) {
					Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
				}
			}

			if( apkcon != null ){
				try {
					apkcon.disconnect();
				} catch (Exception e) {
					Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
				}
				apkcon = null;
			}
		}

		try {
			if( !cancelled && !isSuccess && RssContant.mainHandle != null ){
				RssContant.mainHandle.sendEmptyMessage(6002);
			}
		} catch (Throwable e) {
			Log.debugWithThrowable("RssHttpNewVersionTask", null, e);
		}
	}

	public void setUrl(String url){
		this.url = url;
	}

	public void setCancelled(boolean newCancelled){
		cancelled = newCancelled;
	}

	public void run() {
		downloadApk();
	}
}
