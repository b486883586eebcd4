package com.velvero.datamodel;

import MRSS.ImgRss;
import MRSS.RSS_Group;
import MRSS.RSS_Source;
import MRSS.RSS_Summary;
import MRSS.RSS_SummaryUpdate;
import MRSS.ReqAddSource;
import MRSS.ReqClassifyS;
import MRSS.ReqCustomS;
import MRSS.ReqGetCACS;
import MRSS.ReqGetIMG;
import MRSS.ReqGetNS;
import MRSS.ReqGetPage;
import MRSS.ReqLogin;
import MRSS.ResAddSource;
import MRSS.ResGetIMG;
import MRSS.ResGetNS;
import MRSS.ResGetNSU;
import MRSS.ResGetPage;
import MRSS.ResLogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.webkit.URLUtil;

import com.velvero.RssContant;
import com.velvero.activity.RssHandle;
import com.velvero.command.RssOfflineCMD;
import com.velvero.database.Data;
import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssMainbodyDAO;
import com.velvero.database.RssMainbodyData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.util.RssXMLParse;
import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds requests and stores responses for the mrsslogin servant. The same RSS_REQ_TYPE value
 * chooses both the outgoing function and how the reply is stored.
 */
public class RssReqLoginData extends RssBaseData {

	private String guid = "";

	private ReqGetNS nsRequest = null;
	private ReqLogin loginRequest = null;
	private ReqAddSource addSourceRequest = null;
	private ReqGetIMG imgRequest = null;
	private ReqClassifyS classifyRequest = null;
	private ReqGetCACS cacsRequest = null;
	private ReqCustomS customRequest = null;
	private ReqGetPage pageRequest = null;
	private String categoryKey = "";// 保存所发送的分类ID
	private int sourceType = -1;
	private int sourceId = -1;
	private boolean offlineMode = false;
	private boolean isReady = false;
	private int summaryMode = -1;
	
	private SharedPreferences prefs = null;
	private String cacheSubDir ="";
	
	static RssReqLoginData instance = null;

	public static RssReqLoginData getInstance() {
			instance = new RssReqLoginData();
		return instance;
	}

	@Override
	public byte[] buildRequest(Bundle data) {
		byte[] ret = null;
		try {
			int req_type = data.getInt("RSS_REQ_TYPE");

			UniPacket packet = new UniPacket();

			switch (req_type) {
			case 100:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("login");
				packet.put("req", loginRequest);
				break;
			case 200:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getNS");
				packet.put("req", nsRequest);
				break;
			case 201:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getNSU");
				packet.put("req", nsRequest);
				break;

			case 300:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("addSource");
				packet.put("req", addSourceRequest);
				break;

			// 按分类获取图片。
			case 400:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getIMG");
				packet.put("req", imgRequest);
				break;
			// 获取分类摘要

			case 202:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getClassifyS");
				packet.put("req", classifyRequest);
				break;

			// 获取自定义摘要
			case 203:// 获取自定义RSS摘要
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getCustomS");
				packet.put("req", customRequest);
				break;

			case 206:
				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getCACS");
				packet.put("req", cacsRequest);
				break;

			case 500:

				packet.setEncodeName("utf8");
				packet.setServantName("mrsslogin");
				packet.setFuncName("getPage");
				packet.put("req", pageRequest);

				break;

			default:
				return ret;
			}

			ret = packet.encode();

		} catch (Exception e) {
			Log.errorWithThrowable(this.getClass().getSimpleName(), null, e);
		}

		return ret;

	}

	@Override
	public TafUniPacket decodePacket(Bundle bundle, byte[] body, int longestTm) {

		if (bundle != null) {
			try {
				try {
					int result = bundle.getInt("RSS_REQ_TYPE");
					TafUniPacket packet = super.decodePacket(bundle, body, longestTm);
					if (packet != null) {
						switch (result) {
						case 100: {
							ResLogin login = (ResLogin) packet.get("res");

							guid = login.guid;
							RssContant.guid = guid;
							// A blank guid is not written, so a blank answer keeps the stored
							// guid. pendingUrl still receives it as sent.
							if (guid != null && guid.trim().length() != 0) {
								prefs.edit().putString("RSS_GUID_KEY", this.guid)
										.commit();
							}
							// Proxies are joined with "|", e.g. ["a:80", " ", "b:81"] becomes
							// "a:80|b:81". Nothing is saved when every entry is blank.
							String wupProxy = joinWithPipe(login.wupProxy);
							if (wupProxy != null
									&& wupProxy.trim().length() != 0) {
								prefs.edit()
										.putString("RSS_WUPPROXY_KEY", wupProxy)
										.commit();

							}
							byte update_type = login.updateType;

							prefs.edit()
									.putInt("RSS_CLIENT_UPDATE", update_type)
									.commit();

							// Alarm text and URL are saved only for update types 0 and 1; other
							// types keep the earlier values.
							if (update_type == 0 || update_type == 1) {
								prefs.edit()
										.putString("RSS_UPDATE_ALARM",
												login.updateAlarm).commit();
								prefs.edit()
										.putString("RSS_UPDATE_URL",
												login.updateUrl).commit();
							}

							int update_time = login.defaultVersion;
							List<RSS_Group> groups = login.groups;
							// Only an empty list, not a null one, marks the group 1000 sources
							// read and deletes their summaries.
							if (groups != null && groups.size() == 0) {
								// 分组列表为空时，把源的状态置为已读
								RssSourceDAO.getInstance().init(context, "rss_source");
								String cirteria = "group_id=?";
								String[] args = new String[] { "1000" };
								List<RssSourceData> srcs = RssSourceDAO.getInstance()
										.querySources(cirteria, args, "submit_million_time desc");
								markSourcesRead(srcs);
							}

							// Groups are replaced only when the server sends a positive
							// defaultVersion; otherwise the local groups stay.
							if (update_time > 0) {
								saveGroups(groups);
								prefs.edit()
										.putInt("RssDefaultVersion", update_time)
										.commit();

							}
							if (RssContant.mainHandle != null) {
								BaseApplicationImpl.getInstance().setReady(true);
								RssContant.mainHandle
										.sendEmptyMessage(1001);
							}
							break;
						}

						case 200: {
							ResGetNS res = (ResGetNS) packet.get("res");
							if (res == null)
								break;

							RssSummaryDAO.getInstance().init(context, "rss_summary");

							// A full page of 20 sends 3001 with the last sourceId so the caller
							// can ask for more. A partial page sends 3006 with its count, and an
							// empty page sends 3005.
							int MAX_PAGE_SIZE = 20;
							ArrayList<RSS_Summary> summaryList = res.summaries;
							int len = summaryList.size();
							int tmpSrcId = 0;
							for (int i = 0; i < len; i++) {
								RSS_Summary s = summaryList.get(i);
								RssSummaryData data1 = new RssSummaryData();
								data1.id = s.id;
								data1.sourceId = s.sourceId;
								data1.title = s.title;
								data1.description = s.description;
								data1.url = s.url;
								data1.lastPubTime = s.lastPubTime;
								data1.globeId = s.globeId;
								data1.note5 = String.valueOf(s.imgCount);
								data1.saveDate = RssUtil.getCurrentDate("yyyyMMdd");
								// Several picture URLs are joined with "||", e.g. three URLs
								// become "u1||u2||u3". With none, the single picUrl is used.
								int size = s.picUrls.size();
								if (size > 0) {
									StringBuffer PicUrlsSb = new StringBuffer();
									for (int j = 0; j < size; j++) {
										PicUrlsSb.append(s.picUrls.get(j));
										if (j < s.picUrls.size() - 1) {
											PicUrlsSb.append("||");
										}
									}
									data1.picUrl = String.valueOf(PicUrlsSb);

								} else {
									data1.picUrl = s.picUrl;
								}
								RssSummaryDAO.getInstance().insert(data1);
								// Ends as the sourceId of the last summary, and stays 0 for an
								// empty list.
								tmpSrcId = s.sourceId;
							}

							if (rssHandle != null && summaryList.size() >= MAX_PAGE_SIZE) {

								Message msg = new Message();
								msg.arg1 = tmpSrcId;
								msg.what = 3001;
								rssHandle.sendMessage(msg);

							} else if (rssHandle != null
									&& summaryList.size() < MAX_PAGE_SIZE
									&& summaryList.size() > 0) {
								Message msg = new Message();
								msg.arg1 = summaryList.size();
								msg.what = 3006;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null && summaryList.size() == 0) {
								rssHandle
										.sendEmptyMessage(3005);
							}

							break;
						}

						case 201: {
							ResGetNSU res2 = (ResGetNSU) packet.get("res");
							if (res2 == null)
								break;
							RssSourceDAO.getInstance().init(context, "rss_source");
							List<RSS_SummaryUpdate> su = res2.updates;
							int size = su.size();
							for (int i = 0; i < size; i++) {

								RSS_SummaryUpdate u1 = su.get(i);
								RSS_Summary s1 = u1.summary;

								RssSourceData data = new RssSourceData();
								data.id = s1.sourceId;
								data.headlineIconUrl = null;
								data.headlineName = null;
								data.headlineDesp = null;
								data.note2 = null;
								data.newUnreadCount = u1.count;
								data.maxId = s1.id;

								RssSourceDAO.getInstance().init(context, "rss_source");
								int maxlocalId = 0;
								// New count is raised only when the server reports updates. For
								// example, a local max id of 120, a server id of 125 and a stored
								// newCount of 3 give 3 + 5 = 8. With no local rows, the whole
								// server id is added.
								if (u1.count > 0) {
									maxlocalId = RssSourceDAO.getInstance()
											.getMaxIdById(
													String.valueOf(data.id));
									int addValue = 0;
									if (maxlocalId == 0) {
										addValue = s1.id;
									} else {
										addValue = s1.id - maxlocalId;
									}
									RssSourceData srcData = (RssSourceData) RssSourceDAO.getInstance()
											.getSourceById(data.id);
									data.newUnreadCount = srcData.newUnreadCount + addValue;
									RssSourceDAO.getInstance()
											.updateHeadline(data);
								}

							}
							if (rssHandle != null) {
								rssHandle
										.sendEmptyMessage(2001);
							}
							break;
						}

						case 202: {
							ResGetNS res = (ResGetNS) packet.get("res");
							if (res == null)
								break;

							RssSourceDAO.getInstance().init(context, "rss_source");
							// Summaries go to rss_c_summary, while the source table is read for
							// the group id used by the marker.
							RssSummaryDAO.getInstance().init(context, "rss_c_summary");

							ArrayList<RSS_Summary> summaryList = res.summaries;
							int len = summaryList.size();
							for (int i = 0; i < len; i++) {
								RSS_Summary s = summaryList.get(i);
								RssSummaryData data1 = new RssSummaryData();
								data1.id = s.id;
								data1.sourceId = s.sourceId;
								data1.title = s.title;
								data1.description = s.description;
								data1.url = s.url;
								data1.lastPubTime = s.lastPubTime;
								data1.globeId = s.globeId;
								data1.note5 = String.valueOf(s.imgCount);
								data1.saveDate = RssUtil.getCurrentDate("yyyyMMdd");
								// Type 202 chooses between joining and picUrl by imgCount, not by
								// the size of picUrls.
								if (len > 0 && s.imgCount > 0) {
									StringBuffer PicUrlsSb = new StringBuffer();
									int size = s.picUrls.size();
									for (int j = 0; j < size; j++) {
										PicUrlsSb.append(s.picUrls.get(j));
										if (j < s.picUrls.size() - 1) {
											PicUrlsSb.append("||");
										}
									}
									data1.picUrl = String.valueOf(PicUrlsSb);

								} else {
									data1.picUrl = s.picUrl;
								}
								// 最后一条摘要时更新同组摘要的 note1 标记
								if (summaryMode == 1 && i == len - 1) {
									boolean exists = RssSummaryDAO.getInstance()
											.existsFor(data1.id, data1.sourceId);
									RssSourceData srcData = (RssSourceData) RssSourceDAO.getInstance()
											.getSourceById(data1.sourceId);
									if (!exists) {
										RssSummaryData latest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstChannelSummary("AND a.group_id=? AND b.note1=?",
														new String[] { String.valueOf(srcData.groupId), "1" }, "DESC");
										if (latest != null && RssUtil.compareTime(latest.lastPubTime, s.lastPubTime)) {
											latest.note1 = " ";
											RssSummaryDAO.getInstance().update(latest);
										}
										data1.note1 = "1";
									} else {
										RssSummaryData latest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstChannelSummary("AND a.group_id=? AND b.note1=?",
														new String[] { String.valueOf(srcData.groupId), "1" }, "DESC");
										RssSummaryData oldest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstChannelSummary("AND a.group_id=? AND b.note1=?",
														new String[] { String.valueOf(srcData.groupId), "1" }, "ASC");
										if (oldest != null && latest != null && !latest.lastPubTime.equals(oldest.lastPubTime)) {
											latest.note1 = " ";
											RssSummaryDAO.getInstance().update(latest);
										}
									}
								}
								RssSummaryDAO.getInstance().insert(data1);
							}

							if (rssHandle != null && summaryList.size() >= 20) {
								Message msg = new Message();
								msg.arg1 = 0;
								msg.what = 3001;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null
									&& summaryList.size() > 0
									&& summaryList.size() < 20) {
								Message msg = new Message();
								msg.arg1 = summaryList.size();
								msg.what = 3006;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null && summaryList.size() == 0) {
								rssHandle.sendEmptyMessage(3005);
							}
							break;
						}

						case 203: {
							ResGetNS res = (ResGetNS) packet.get("res");
							if (res == null)
								break;

							RssSummaryDAO.getInstance().init(context, "rss_f_summary");

							ArrayList<RSS_Summary> summaryList = res.summaries;
							int len = summaryList.size();
							boolean firstExists = false;
							for (int i = 0; i < len; i++) {
								RSS_Summary s = summaryList.get(i);
								RssSummaryData data1 = new RssSummaryData();
								data1.id = s.id;
								data1.sourceId = s.sourceId;
								data1.title = s.title;
								data1.description = s.description;
								data1.url = s.url;
								data1.lastPubTime = s.lastPubTime;
								data1.globeId = s.globeId;
								data1.note5 = String.valueOf(s.imgCount);
								data1.saveDate = RssUtil.getCurrentDate("yyyyMMdd");
								data1.picUrl = s.picUrl;
								// Same marker rule as type 202, but kept across the whole
								// rss_f_summary table rather than per group.
								if (i == len - 1) {
									if (!RssSummaryDAO.getInstance().existsFor(data1.id, data1.sourceId)) {
										RssSummaryData latest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstFeedSummary("AND note1=?", new String[] { "1" }, "DESC");
										if (latest != null && RssUtil.compareTime(latest.lastPubTime, s.lastPubTime)) {
											latest.note1 = " ";
											RssSummaryDAO.getInstance().update(latest);
										}
										data1.note1 = "1";
									} else {
										RssSummaryData latest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstFeedSummary("AND note1=?", new String[] { "1" }, "DESC");
										RssSummaryData oldest = (RssSummaryData) RssSummaryDAO.getInstance()
												.findFirstFeedSummary("AND note1=?", new String[] { "1" }, "ASC");
										if (oldest != null && latest != null && !latest.lastPubTime.equals(oldest.lastPubTime)) {
											latest.note1 = " ";
											RssSummaryDAO.getInstance().update(latest);
										}
									}
								} else if (i == 0) {
									// Records whether the first item of the page was already
									// stored. A full page starting with a known item is reported
									// as the end (3005), not as a further page.
									firstExists = RssSummaryDAO.getInstance().existsFor(data1.id, data1.sourceId);
								}
								RssSummaryDAO.getInstance().insert(data1);
							}

							// A full page is 48 items for this type, against 20 for types 200, 202
							// and 206.
							if (rssHandle != null && summaryList.size() >= 48 && !firstExists) {
								Message msg = new Message();
								msg.arg1 = 0;
								msg.what = 3001;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null
									&& summaryList.size() < 48
									&& summaryList.size() > 0) {
								Message msg = new Message();
								msg.arg1 = summaryList.size();
								msg.what = 3006;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null && (summaryList.size() == 0 || firstExists)) {
								rssHandle.sendEmptyMessage(3005);
							}
							break;
						}

						case 206: {
							ResGetNS res = (ResGetNS) packet.get("res");
							if (res == null)
								break;

							// Also writes to rss_c_summary but sets no markers; a full page sends
							// 3001 with arg1 -1.
							RssSummaryDAO.getInstance().init(context, "rss_c_summary");

							ArrayList<RSS_Summary> summaryList = res.summaries;
							int len = summaryList.size();
							for (int i = 0; i < len; i++) {
								RSS_Summary s = summaryList.get(i);
								RssSummaryData data1 = new RssSummaryData();
								data1.id = s.id;
								data1.sourceId = s.sourceId;
								data1.title = s.title;
								data1.description = s.description;
								data1.url = s.url;
								data1.lastPubTime = s.lastPubTime;
								data1.globeId = s.globeId;
								data1.note5 = String.valueOf(s.imgCount);
								data1.saveDate = RssUtil.getCurrentDate("yyyyMMdd");
								data1.picUrl = s.picUrl;
								RssSummaryDAO.getInstance().insert(data1);
							}

							if (rssHandle != null && summaryList.size() >= 20) {
								Message msg = Message.obtain();
								msg.arg1 = -1;
								msg.what = 3001;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null
									&& summaryList.size() > 0
									&& summaryList.size() < 20) {
								Message msg = Message.obtain();
								msg.arg1 = summaryList.size();
								msg.what = 3006;
								rssHandle.sendMessage(msg);
							} else if (rssHandle != null && summaryList.size() == 0) {
								rssHandle.sendEmptyMessage(3005);
							}
							break;
						}

						case 500: {
							ResGetPage getPage = (ResGetPage) packet.get("res");
							boolean savePage = RssXMLParse.getInstance()
									.savePage(getPage,
											Integer.toString(sourceId),
											cacheSubDir, pageRequest.strURL, null);
							if (savePage && rssHandle != null) {
								Message mEssage = new Message();
								// cacheSubDir is parsed as an int here, so it must be numeric for
								// type 500. Otherwise the NumberFormatException is caught and
								// logged below, and no message is sent.
								mEssage.arg1 = new Integer(cacheSubDir);
								mEssage.arg2 = pageRequest.strURL.hashCode();
								mEssage.obj = pageRequest.strURL;

								rssHandle.sendMessage(mEssage);
							}

							break;
						}
						case 300:
							try {
								ResAddSource addSource = (ResAddSource) packet
										.get("res");
								// This local sourceId hides the field of the same name. -1 means
								// the server refused the source, and error holds the text shown to
								// the user.
								int sourceId = addSource.sourceId;
								if (sourceId != -1) {

									RssSourceDAO.getInstance().init(context,
											"rss_source");
									String title = addSource.title;
									RssSourceData data = new RssSourceData();
									data.id = sourceId;
									data.title = title;
									data.url = addSourceRequest.url;
									data.checkFlag = "1";//已添加,都是自定义的
									data.groupId = -999;
									data.stateFlag = "0";
									data.readFlag = "0";
									// When the URL is already stored, its existing id is reused
									// and only the check flag is updated. This avoids a second row
									// for the same URL, and message 8001 carries the stored id.
									RssSourceData srcData = (RssSourceData) RssSourceDAO
											.getInstance().getByUrl(data.url);
									if (srcData != null) {
										data.id = srcData.id;
										RssSourceDAO.getInstance()
												.updateCheckFlag(data);
									} else {
										RssSourceDAO.getInstance().insert(data);
									}

									if (RssContant.mainHandle != null) {
										Message mes8001 = new Message();
										mes8001.arg1 = data.id;
										mes8001.arg2 = sourceType;
										mes8001.what = 8001;
										RssContant.mainHandle
												.sendMessage(mes8001);
									}

								} else {
									String errTip = addSource.error;

									Bundle args = new Bundle();
									args.putString("errTip", errTip);
									Message mes8002 = new Message();
									mes8002.setData(args);
									mes8002.what = 8002;
									RssContant.mainHandle.sendMessage(mes8002);

								}
							} catch (Exception e) {
								Log.errorWithThrowable(this.getClass()
										.getSimpleName(), null, e);
							}
							break;
						case 400: {

							RssMainbodyDAO.getInstance().init(context, "rss_mainbody");

							ResGetIMG res3 = (ResGetIMG) packet.get("res");

							List<ImgRss> list = res3.image.imgs;
							// In offline mode the list is first reduced to images still needing a
							// download.
							if (offlineMode) {
								list = filterImagesToDownload(list);
							}
							if (list != null && list.size() != 0) {
								int iSize = list.size();
								for (int i = 0; i < iSize; i++) {
									RssMainbodyData mbData = new RssMainbodyData();
									// The row id is the URL hash, so the same URL always maps to
									// the same id.
									mbData.id = list.get(i).imgUrl.hashCode();
									mbData.note2 = list.get(i).imgUrl;
									mbData.htmlData = list.get(i).describe;
									mbData.sourceId = sourceId;
									mbData.note3 = Integer.toString(categoryKey
											.hashCode());
									RssMainbodyDAO.getInstance().save2(mbData);
									if (offlineMode) {
										if (list.get(i).imgUrl != null
												&& list.get(i).imgUrl
														.trim().length() > 0) {
											String imgUrl = list.get(i).imgUrl;
											
											boolean isValidUrl = URLUtil.isNetworkUrl(imgUrl);
											if(isValidUrl) {
												// Cache path is basePath + sourceId + "/" + sourceId
												// + cacheSubDir + "/" + urlHash. For example,
												// sourceId 7 with cacheSubDir "3" gives basePath +
												// "7/73/" + hash. It must match the path built in
												// filterImagesToDownload.
												File imgFile = new File(RssUtil.getBasePath()
														+ sourceId + "/" + sourceId + cacheSubDir
														+ "/" + imgUrl.hashCode());
												if (!imgFile.exists()) {
													// A download is started only when pendingCount is 1.
													// It begins at index i of this list and is given the
													// whole list size as its maximum.
													if (RssContant.pendingCount == 1) {
														RssOfflineCMD
																.getInstance()
																.setContext(context);
														RssOfflineCMD
																.getInstance()
																.setData((Data) null);
														RssOfflineCMD
																.getInstance()
																.setKey(list.get(i).imgUrl);
														// Priority is filled from the SCREEN_WIDTH
														// preference, defaulting to 0.
														RssOfflineCMD
																.getInstance()
																.setPriority(
																		prefs.getInt("SCREEN_WIDTH", 0));
														RssOfflineCMD
																.getInstance()
																.setUrl(cacheSubDir);
														RssOfflineCMD
																.getInstance()
																.setSavePath(
																		String.valueOf(sourceId));
														RssOfflineCMD
																.getInstance()
																.setMaxSize(list.size());
														RssOfflineCMD
																.getInstance()
																.setStartIndex(i);
														RssOfflineCMD
																.getInstance()
																.startDownload();
														
													}
												}
											}
											
										}
									}
									
								}
								// Message 8003 is sent only when not in offline mode.
								if (rssHandle != null && !offlineMode) {
									Message message = new Message();
									message.arg1 = sourceId;
									message.arg2 = list.size();
									message.what = 8003;
									rssHandle.sendMessage(message);
								} 
							}

							break;
						}
						}
					}

				} catch (Exception e) {
					Log.errorWithThrowable(this.getClass().getSimpleName(), null, e);
				}
			} catch (Throwable e) {
			}
		}
		return null;
	}

	/**
	 * Returns null when the list is null or every entry is null or blank; blank entries are
	 * skipped.
	 */
	private String joinWithPipe(List<String> list) {
		String result = null;

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null && list.get(i).trim().length() > 0) {

					if (result != null) {
						result += "|" + list.get(i);
					} else {
						result = list.get(i);
					}
				}
			}

		}
		return result;
	}

	/**
	 * Stops at the first source already marked read, relying on the caller's descending
	 * submit-time order. Sources after it are left untouched. A non-numeric readFlag throws.
	 */
	private void markSourcesRead(List<RssSourceData> srcs) {
		int len = srcs.size();
		RssSummaryDAO.getInstance().init(context, "rss_summary");
		for (int i = 0; i< len; i++) {
			RssSourceData src = srcs.get(i);
			if(src.readFlag != null) {
				if(Integer.parseInt(src.readFlag) == 1) {
					break;
				}
			}
			src.readFlag = "1";// 把该源标记为已读
			RssSourceDAO.getInstance().save(src);
			String srcId = Integer.toString(src.id);
			RssSummaryDAO.getInstance().deleteBySource(srcId);// 删除摘要
		}
	}

	/**
	 * Deletes sources with id >= 0 and check_flag like "0" before saving. Then every group and its
	 * sources are saved, with a readFlag of 1 mapped to "1" and any other value to "0".
	 */
	private void saveGroups(List<RSS_Group> groups) {

		if (groups == null) {
			return;
		}
		int len = groups.size();
		RssSourceDAO.getInstance().init(context, "rss_source");
		RssGroupDAO.getInstance().init(context, "rss_group");
		String sql = "id >=0 and check_flag like ?";
		String[] args = new String[] { "0" };
		RssSourceDAO.getInstance().deleteSources(sql, args);
		for (int i = 0; i < len; i++) {
			RSS_Group group = groups.get(i);
			RssGroupData g = new RssGroupData();
			g.id2 = group.id;
			g.title = group.name;
			g.subtitle = group.description;
			g.imageUrl = group.icon;
			g.note5 = group.sortOrder;

			List<RSS_Source> sources = group.sources;
			if (sources != null) {
				RssSourceData api = null;
				RSS_Source s = null;
				int l = sources.size();
				for (int j = 0; j < l; j++) {
					s = sources.get(j);
					api = new RssSourceData();
					api.id = s.id;
					api.groupId = g.id2;
					api.title = s.title;
					api.iconUrl = s.iconUrl;
					api.url = s.url;
					api.desp = s.description;
					api.note4 = String.valueOf(s.isImg);
					api.checkFlag = String.valueOf(s.isDefault);
					if (s.readFlag == 1) {

						api.readFlag = "1";

					} else {
						api.readFlag = "0";

					}
					RssSourceDAO.getInstance().save(api);

				}
			}
			RssGroupDAO.getInstance().save(g);
		}

	}

	/**
	 * Skips blank or non-network URLs. An image is kept when its cache file is missing, or when no
	 * rows exist yet for this source and category hash.
	 */
	private List<ImgRss> filterImagesToDownload(List<ImgRss> list) {
		int len = list == null ? 0 : list.size();
		RssMainbodyDAO.getInstance().init(context, "rss_mainbody");
		List<ImgRss> filterImages = new ArrayList<ImgRss>();
		if (list == null || len == 0) {
			return filterImages;
		}
		for (int i = 0; i < len; i++) {
			ImgRss img = list.get(i);
			if (img.imgUrl == null || img.imgUrl.trim().length() <= 0
					|| !URLUtil.isNetworkUrl(img.imgUrl)) {
				continue;
			}
			File file = new File(RssUtil.getBasePath() + sourceId
					+ "/" + sourceId + cacheSubDir + "/"
					+ img.imgUrl.hashCode());
			if (!file.exists()
					|| RssMainbodyDAO.getInstance().countBySourceAndNote(
							String.valueOf(sourceId),
							String.valueOf(categoryKey.hashCode())) == 0) {
				filterImages.add(img);
			}
		}
		return filterImages;

	}

	public void setAddSourceRequest(ReqAddSource addSourceRequest) {
		this.addSourceRequest = addSourceRequest;
	}


	public void setClassifyRequest(ReqClassifyS classifyRequest) {
		this.classifyRequest = classifyRequest;
	}

	public void setCacsRequest(ReqGetCACS cacsRequest) {
		this.cacsRequest = cacsRequest;
	}

	public void setImgRequest(ReqGetIMG imgRequest) {
		this.imgRequest = imgRequest;
	}

	public void setNsRequest(ReqGetNS nsRequest) {
		this.nsRequest = nsRequest;
	}
	
	public void setPageRequest(ReqGetPage pageRequest) {
		this.pageRequest = pageRequest;
	}

	public void setLoginRequest(ReqLogin loginRequest) {
		this.loginRequest = loginRequest;
	}

	/**
	 * Also opens the AIREADER_setting preferences, which decodePacket needs.
	 */
	public void setContext(Context context) {
		this.context = context;
		prefs =	this.context.getSharedPreferences(
								"AIREADER_setting", Context.MODE_PRIVATE);
	}

	public void setHandler(RssHandle handler) {
		rssHandle = handler;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}


	/**
	 * Used in cache file paths, and parsed as an int for type 500.
	 */
	public void setCacheSubDir(String cacheSubDir) {
		this.cacheSubDir = cacheSubDir;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setSummaryMode(int summaryMode) {
		this.summaryMode = summaryMode;
	}

}
