/*
 * Runs offline downloads through one shared instance, whose context and request builder are static
 * fields. setContext must supply the context before a fetch, and getInstance creates a fresh
 * RssPlanDownloadData on every call. fetchOfflineData builds a request from an RssOfflineData
 * (flag 0 for classify, otherwise NS), sends it through a new WUP sender and parses the reply. For
 * type 1 results whose first entry is "1", it then requests each image in turn. isUrlAvailable
 * sends a URL through the HTTP sender instead.
 */
package com.velvero.model.bl.impl;

import android.content.Context;
import android.util.Log;

import com.velvero.datamodel.RssPlanDownloadData;
import com.velvero.model.bl.RssOfflineBLInterface;
import com.velvero.net.RssHttpNetSendORReceiverImpl;
import com.velvero.net.RssNetSendORReceiverListener;
import com.velvero.net.RssWupNetSendORReceiverImpl;
import com.velvero.offline.RssOfflineData;

import java.util.ArrayList;
import java.util.List;

public class RssOfflineBLImpl implements RssOfflineBLInterface {

	/**
	 * Null until getInstance first runs; a fetch before that fails inside the try and returns
	 * null.
	 */
	private static RssPlanDownloadData planDownloadData;

	/**
	 * Shared by every caller and set only through setContext; each sender and builder call
	 * receives it.
	 */
	private static Context context;

	private static RssOfflineBLInterface instance = new RssOfflineBLImpl();

	private final String tag = "RssOfflineBSImpl";

	/**
	 * Replaced before each send, so it holds whichever sender was created last.
	 */
	private static RssNetSendORReceiverListener netSendReceiverListener;

	public static RssOfflineBLInterface getInstance() {
		planDownloadData = new RssPlanDownloadData();

		return instance;
	}

	/**
	 * requestObject must be an RssOfflineData. Null input, no request bytes or no reply all give
	 * null; an exception after parsing returns the parsed list as it stood at that point.
	 */
	public List fetchOfflineData(Object requestObject) {
		if (requestObject == null) {
			return null;
		}
		List retList = null;
		try {
			netSendReceiverListener = new RssWupNetSendORReceiverImpl(context);

			byte[] sendData = null;

			// The same flag also tells parseResponse which kind of reply to expect.
			if (((RssOfflineData) requestObject).getFlag() == 0) {
				sendData = planDownloadData.buildClassifyRequest(context, requestObject);
			} else {
				sendData = planDownloadData.buildNsRequest(context, requestObject);
			}

			if (sendData == null) {
				return null;
			}
			byte[] resultData = netSendReceiverListener.sendRequest(sendData);

			if (resultData == null) {
				return null;
			}
			retList = netSendReceiverListener.parseResponse(resultData, ((RssOfflineData) requestObject).getFlag(), requestObject, null);

			if (((RssOfflineData) requestObject).getType() == 1) {
				if (retList != null && retList.size() != 0) {
					// the first entry tells whether the images are to be downloaded
					String isDownload = (String) retList.get(0);
					List resultList = new ArrayList();
					netSendReceiverListener = new RssWupNetSendORReceiverImpl(context);
					// Any other first entry, including null, returns retList unchanged, with the
					// flag entry still in it.
					if (isDownload != null && "1".equals(isDownload)) {
						// The flag entry is dropped so that retList holds only the items given to
						// buildImageRequests and to each image parse.
						retList.remove(0);
						resultList = new ArrayList();
						List imgList = planDownloadData.buildImageRequests(context, requestObject, retList);
						if (imgList != null && imgList.size() > 0) {
							int imgNum = imgList.size();

							// Each successful image parse replaces resultList, so the last one
							// wins; if no image succeeds, an empty list is returned.
							for (int i = 0; i < imgNum; i++) {
								Object object = imgList.get(i);
								byte[] resultImgData = netSendReceiverListener.sendRequest(object);
								if (resultImgData != null) {
									resultList = netSendReceiverListener.parseResponse(resultImgData, 2, requestObject, retList);
								}
							}
						}

						return resultList;
					}
				}
			}
		} catch (Exception e) {
			Log.e(tag, null, e);
		}
		return retList;
	}

	public void setContext(Context context) {
		RssOfflineBLImpl.context = context;
	}

	/**
	 * url is a key "url' 'sourceId' 'summaryId"; the HTTP sender saves the picture where the image
	 * cache reads it. Returns true when it answers with bytes, which are not kept here.
	 */
	public boolean isUrlAvailable(String url) {
		// Null or empty input returns false without any network call.
		if (url == null || url.length() == 0) {
			return false;
		}
		netSendReceiverListener = new RssHttpNetSendORReceiverImpl(context);

		byte[] pic = netSendReceiverListener.sendRequest(url);

		if (pic == null) {
			return false;
		}

		return true;
	}
}
