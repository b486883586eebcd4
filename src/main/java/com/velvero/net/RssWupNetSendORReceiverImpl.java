/*
 * Decodes response packets from the RSS server and stores their content locally: summaries and
 * article pages for types 0 and 1, image bodies for type 2. Each handled packet also adds download
 * entries to pendingUrls, which is never cleared here and is itself returned from handlePacket, so
 * entries build up across calls. Entries join their fields with the separator quote-space-quote.
 * sendRequest posts raw request bytes and falls back to a configured backup URL.
 */
package com.velvero.net;

import MRSS.ImgRss;
import MRSS.RSS_Summary;
import MRSS.RSS_SummaryAndPage;
import MRSS.ResGetIMG;
import MRSS.ResGetNSP;
import MRSS.ResGetPage;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvero.database.RssMainbodyDAO;
import com.velvero.database.RssMainbodyData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.offline.RssOfflineData;
import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.util.RssXMLParse;
import com.qq.jce.wup.TafUniPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssWupNetSendORReceiverImpl implements RssNetSendORReceiverListener{
	private final String tag = "RssWupNetSendORReceiverImpl";
	private Context context;
	private List pendingUrls;
	private byte[] requestBytes;
	/**
	 * Set by handlePacket before saveSummaries runs, which uses it to decide whether image-type
	 * summaries still get their page saved.
	 */
	private int reqType;

	public RssWupNetSendORReceiverImpl(Context newContext) {
		context = newContext;
		pendingUrls = new ArrayList();
	}

	/**
	 * Opens a transaction and marks it successful only if the loop finishes without throwing;
	 * handlePacket's finally block ends it. A stop request breaks the loop early, and the
	 * summaries saved so far are still committed.
	 */
	private void saveSummaries(ResGetNSP newPacket) {
		ArrayList summaryList = newPacket.summaries;
		final int summarySize = summaryList.size();
		RSS_Summary summary = null;
		RSS_SummaryAndPage sp;
		final StringBuffer picUrlsBuffer = new StringBuffer();
		ResGetPage pageInfo = null;
		final String dateFormat = "yyyyMMdd";

		RssSummaryDAO.getInstance().database.beginTransaction();

		for(int index=0 ; index < summarySize ; index++){
			sp = (RSS_SummaryAndPage) summaryList.get(index);
			summary = sp.summary;
			RssSummaryData rssSummary = new RssSummaryData();
			rssSummary.id = summary.id;
			rssSummary.sourceId = summary.sourceId;
			rssSummary.title = summary.title;
			rssSummary.description = summary.description;
			rssSummary.url = summary.url;

			rssSummary.lastPubTime = (summary.lastPubTime);
			rssSummary.globeId=summary.globeId;
			rssSummary.note5 = String.valueOf(summary.imgCount);
			rssSummary.saveDate = RssUtil.getCurrentDate(dateFormat);
			rssSummary.isImg = summary.isImg;

			final int picUrlsSize = summary.picUrls.size();
			if(picUrlsSize > 0){
				// Several picture URLs are joined with ||, so a, b, c becomes a||b||c. Otherwise
				// the single picUrl field is stored.
				picUrlsBuffer.delete(0, picUrlsBuffer.length());
				for(int picurl_index=0; picurl_index< picUrlsSize;picurl_index++){
					picUrlsBuffer.append((String) summary.picUrls.get(picurl_index));
					if(picurl_index< summary.picUrls.size()-1){
						picUrlsBuffer.append("||");
					}
				}
				rssSummary.picUrl = String.valueOf(picUrlsBuffer);
			}else{
				rssSummary.picUrl = summary.picUrl;
			}

			if(picUrlsSize > 0){
				for(int picurl_index = 0 ; picurl_index < picUrlsSize ; picurl_index++){
					// Each picture URL is cut at its first &width= and given width 135. For source
					// 12 and summary 34, img?id=7&width=600 becomes img?id=7&width=135' '12' '34.
					pendingUrls.add(((String)summary.picUrls.get(picurl_index)).split("&width=")[0]+"&width=135' '" + summary.sourceId + "' '" + summary.id);
				}
			}

			// Pages are saved for non-image summaries, and for every summary when the type is 0.
			if(summary.isImg != 1 || reqType == 0){
				pageInfo = sp.page;
				String filePath = RssUtil.getBasePath()+rssSummary.sourceId+"/"+rssSummary.sourceId+rssSummary.id+"/" + rssSummary.url.hashCode() + ".xml";
				if(!RssUtil.fileExists(filePath) && !RssUtil.isSaveStopped()){
					String tempFilePath = RssUtil.getBasePath()+rssSummary.sourceId+"/"+rssSummary.sourceId+rssSummary.id+"/temp" + rssSummary.url.hashCode() + ".xml";
					// The page is saved with the temp marker. tempFilePath is then renamed into
					// place only if the final file is still absent; otherwise the temp copy is
					// deleted.
					RssXMLParse.getInstance().savePage(pageInfo, String.valueOf(rssSummary.sourceId), String.valueOf(rssSummary.id), rssSummary.url, "temp");
					if(!RssUtil.fileExists(filePath)){
						File f = new File(tempFilePath);
						f.renameTo(new File(filePath));
					} else{
						File f = new File(tempFilePath);
						f.delete();
					}
				} else if (RssUtil.isSaveStopped()){
					break;
				}
				// Page images are queued from the stored page even when the file already existed.
				String[] pics = RssXMLParse.getInstance().loadPage(String.valueOf(rssSummary.sourceId), String.valueOf(rssSummary.id), rssSummary.url);
				if(pics != null && pics.length > 0){
					addPageUrls(pics, String.valueOf(summary.sourceId), String.valueOf(summary.id));
				}
				//已存在的摘要不再保存
				if(RssSummaryDAO.getInstance().existsFor(rssSummary.id, rssSummary.sourceId)==true){
					// Skipping here also skips the flag update and the insert, so an already
					// stored last summary on this branch changes no flags.
					continue;
				}
			}else{
				// Image-type summaries queue their own URL with the summary id. The first one in
				// the batch is preceded by a "1" entry at the head of the list.
				if(index == 0){
					pendingUrls.add(0, "1");
				}
				pendingUrls.add(summary.url + "' '" + summary.id);
			}



			//设置“新”字标志
			if(index== summarySize-1){
				//最后一个“取回的摘要”跟数据库中的摘要进行比较，更新“新”字标志。
				Boolean exists = RssSummaryDAO.getInstance().existsFor(rssSummary.id, rssSummary.sourceId);
				// A summary not yet stored gets note1 "1", and the newest flagged summary in its
				// source's group is cleared when compareTime holds. For a stored one, the newest
				// flag is cleared when the newest and oldest flagged entries have different times.
				RssSourceData rssSource = (RssSourceData)RssSourceDAO.getInstance().getSourceById(rssSummary.sourceId);
				if (exists==false) {
					StringBuilder where = new StringBuilder();
					where.append("AND a.group_id=? AND b.note1=?");
					RssSummaryData newestMarked = (RssSummaryData)RssSummaryDAO.getInstance().findFirstChannelSummary(where.toString(), new String[]{String.valueOf(rssSource.groupId),"1"}, "DESC");
					if(newestMarked!=null&& RssUtil.compareTime(newestMarked.lastPubTime, summary.lastPubTime)){
						//此处将之前的新去掉
						newestMarked.note1=" ";
						RssSummaryDAO.getInstance().update(newestMarked);
					}
					rssSummary.note1="1";
				}else{
					StringBuilder where = new StringBuilder();
					where.append("AND a.group_id=? AND b.note1=?");
					RssSummaryData newestMarked = (RssSummaryData)RssSummaryDAO.getInstance().findFirstChannelSummary(where.toString(), new String[]{String.valueOf(rssSource.groupId),"1"}, "DESC");
					RssSummaryData oldestMarked = (RssSummaryData)RssSummaryDAO.getInstance().findFirstChannelSummary(where.toString(), new String[]{String.valueOf(rssSource.groupId),"1"}, "ASC");
					if(oldestMarked!=null&& newestMarked != null && newestMarked.lastPubTime.equals(oldestMarked.lastPubTime)==false){
						newestMarked.note1=" ";
						RssSummaryDAO.getInstance().update(newestMarked);
					}
				}
			}
			RssSummaryDAO.getInstance().insert(rssSummary);
		}
		RssSummaryDAO.getInstance().database.setTransactionSuccessful();
	}

	private void addPageUrls(final String[]pics, String newSourceId, String newSummaryId){
		final int size = pics.length;
		String pic = null;
		// The first four entries of the loaded page array are skipped. Of the rest, only non-empty
		// ones starting with the same server prefix as the request URL are queued.
		for(int i = 4 ; i < size ; i++){
			pic = pics[i];
			if(pic.equals("")){
				continue;
			}
			if(pic.startsWith("http://feeds.example")){
				pendingUrls.add(pic + "' '" + newSourceId + "' '" + newSummaryId);
			}
		}
	}

	// 解析新闻图片和摘要
	public List handlePacket(final TafUniPacket packet, int type, Object newExtraObject, List urlList) {
		// Types 0 and 1 save summaries into different tables and type 2 saves images. Any other
		// type changes nothing and returns the list as it is. Any exception returns null instead
		// of the list.
		reqType = type;
		ResGetNSP newsrspBody = null;
		switch (reqType) {
		case 0:
			try {
				newsrspBody = (ResGetNSP)packet.get("res"); //获取res对象
				if (newsrspBody != null){
					RssSummaryDAO.getInstance().init(context, "rss_c_summary");
					saveSummaries(newsrspBody);
				}
			} catch (Exception e) {
				Log.debugWithThrowable(tag, null, e);
				return null;
			}finally{
				// The transaction is ended only when a packet body was read, which matches when
				// saveSummaries began one.
				if(newsrspBody != null && RssSummaryDAO.getInstance().database != null){
					RssSummaryDAO.getInstance().database.endTransaction();
				}
			}
			break;
		case 1:
			try {
				newsrspBody = (ResGetNSP)packet.get("res"); //获取res对象
				if (newsrspBody != null){
					RssSummaryDAO.getInstance().init(context, "rss_summary");
					saveSummaries(newsrspBody);
				}
			} catch (Exception e) {
				Log.debugWithThrowable(tag, null, e);
				return null;
			}finally{
				if(newsrspBody != null && RssSummaryDAO.getInstance().database != null){
					RssSummaryDAO.getInstance().database.endTransaction();
				}
			}
			break;
		case 2:
			int resultValue;
			try {
				RssMainbodyDAO.getInstance().init(context, "rss_mainbody");
				if(RssMainbodyDAO.getInstance().database != null){
					RssMainbodyDAO.getInstance().database.beginTransaction();
				}
				ResGetIMG packbody = (ResGetIMG)packet.get("res");
				List imgList = packbody.image.imgs;
				if (imgList != null && imgList.size() != 0) {
					resultValue = imgList.size();
					RssMainbodyData rssMainbody = null;
					// Leading entries with more than two fields are image downloads and move to
					// pendingUrls until a url' 'summaryId entry is at the head. For example, a'
					// '3' '9 is moved, then s' '9 gives summary id 9 for these images.
					while(((String)urlList.get(0)).split("' '").length>2){
						pendingUrls.add(urlList.remove(0));
					}

					String currentSummaryId = ((String)urlList.get(0)).split("' '")[1];// url' 'summaryId

					for (int i = 0; i < resultValue; i++) {
						rssMainbody = new RssMainbodyData();
						// Image rows are keyed by the hash of the image URL, and note3 holds the
						// hash of the trimmed summary URL to link them back.
						rssMainbody.id = ((ImgRss) imgList.get(i)).imgUrl.hashCode();
						rssMainbody.note2 = ((ImgRss) imgList.get(i)).imgUrl;
						rssMainbody.htmlData = ((ImgRss) imgList.get(i)).describe;
						rssMainbody.sourceId = ((RssOfflineData)newExtraObject).getSourceId();
						rssMainbody.note3 = String.valueOf(((String)urlList.get(0)).split("' '")[0].trim().hashCode());//摘要url的hashcode
						RssMainbodyDAO.getInstance().save(rssMainbody);
						if(((ImgRss) imgList.get(i)).imgUrl.length()>0)
							pendingUrls.add(((ImgRss) imgList.get(i)).imgUrl+ "' '" + ((RssOfflineData)newExtraObject).getSourceId()+ "' '" + currentSummaryId);
					}
					// Removing the summary entry from the caller's list lets the next type 2
					// response match the following summary.
					urlList.remove(0); //移除对应的摘要url
				}

				if(RssMainbodyDAO.getInstance().database != null){
					RssMainbodyDAO.getInstance().database.setTransactionSuccessful();
				}
			} catch (Exception e) {
				Log.debugWithThrowable(tag, null, e);
				return null;
			}finally{
				if(RssMainbodyDAO.getInstance().database != null){
					RssMainbodyDAO.getInstance().database.endTransaction();
				}
			}
			break;
		}
		return pendingUrls;
	}

	/**
	 * 将字节流转换成Java对象。多一个参数newExtraObject
	 */
	@Override
	public List parseResponse(final byte[]newBytes, int type, Object newExtraObject, List urlList){
		//解析二进制返回数据
	    TafUniPacket wupPacket = new TafUniPacket();
	    wupPacket.setEncodeName("utf8"); //解码使用UTF8
	    wupPacket.decode(newBytes);
	    int result = wupPacket.getTafResultCode();
	    // A non-zero result code returns null without touching storage or pendingUrls.
	    if(result == 0){ //请求成功
	      return handlePacket(wupPacket, type, newExtraObject, urlList);
	    }
		return null;
	}

	/**
	 * 发送请求数据，返回响应的字节流。
	 */
	@Override
	public byte[] sendRequest(Object newObject) {
		byte[] bytes = null;
		try{
			requestBytes = (byte[]) newObject;
			bytes = Http.requestBytes("http://feeds.example:8080", requestBytes, "POST",null);
		}catch (Exception e) {
			Log.debugWithThrowable(tag, null, e);
			// The backup URL is tried only when the exception message equals the primary host
			// name. The method returns null if both attempts fail or an Error is thrown.
			if("feeds.example".equals(e.getMessage())){
				try {
					SharedPreferences configureSharePref = BaseApplicationImpl.getContext().getSharedPreferences(
							"AIREADER_setting", Context.MODE_PRIVATE);
					String url = configureSharePref.getString("RSS_SERVER_BACKUP_URL", "http://feeds.example:8080");
					bytes = Http.requestBytes(url, requestBytes, "POST",null);
				}catch (Exception e2) {
					Log.debugWithThrowable(tag, null, e2);
				}
			}
		} catch (Error e) {
			Log.debugWithThrowable(tag, null, e);
		}
		return bytes;
	}
}
