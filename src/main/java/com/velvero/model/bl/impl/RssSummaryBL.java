package com.velvero.model.bl.impl;

import MRSS.RSS_SummaryReqInfo;
import MRSS.ReqClassifyAndCustomS;
import MRSS.ReqClassifyS;
import MRSS.ReqClassifySum;
import MRSS.ReqGetCACS;
import MRSS.ReqGetNS;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.velvero.RssContant;
import com.velvero.activity.RssHandle;
import com.velvero.command.RssGetClassifyAndCustomSCMD;
import com.velvero.command.RssGetClassifyCMD;
import com.velvero.command.RssGetSummaryCMD;
import com.velvero.database.Data;
import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSummaryDAO;
import com.velvero.database.RssSummaryData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves summaries for one list from the local database and asks the server for newer or older
 * ones. listType 0 is one source in rss_summary. listType 1 is a group and listType 2 is the whole
 * of rss_c_summary ordered by time.
 */
public class RssSummaryBL {

    private int sourceId;

    private int listType;

    private String tableName;

    private int pageSize;

    private Context context;

    private SharedPreferences preferences;

    /**
     * The preferences file is opened with mode 0, which is private.
     */
    public RssSummaryBL(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("AIREADER_setting", 0);
    }

    private ReqGetNS buildSummaryRequest(int sourceId, int maxRequest, int summaryBeginId, int isImg) {
        ReqGetNS request = new ReqGetNS();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String RssGuid = preferences.getString("RSS_GUID_KEY", "");
            String simSerialNumber = tm.getSimSerialNumber();
            // The imei field is filled with the SIM serial number, or "" when the device gives
            // none.
            String imei = simSerialNumber == null ? "" : simSerialNumber;

            request.imei = imei;
            request.guid = RssGuid;
            request.lc = RssContant.channelLC;
            request.channel = RssContant.channelSerial;
            request.qua = preferences.getString("RSS_QUA_KEY", "");
            request.width = preferences.getInt("SCREEN_WIDTH", 0);
            ArrayList reqInfos = new ArrayList();
            RSS_SummaryReqInfo reqInfo = new RSS_SummaryReqInfo();
            reqInfo.sourceId = sourceId;
            reqInfo.summaryBeginId = summaryBeginId;
            reqInfo.max = maxRequest;
            reqInfo.isImg = isImg;
            reqInfos.add(reqInfo);
            request.reqInfos = reqInfos;
        } catch (Exception exception) {
            Log.debugWithThrowable("RssSummaryDataController", null, exception);
        }
        return request;
    }

    private ReqClassifyS buildClassifyRequest(int groupId, int reqNum, boolean isLatest, RssSummaryData latestSummary) {
        ReqClassifyS request = new ReqClassifyS();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String RssGuid = preferences.getString("RSS_GUID_KEY", "");
            String simSerialNumber = tm.getSimSerialNumber();
            String imei = simSerialNumber == null ? "" : simSerialNumber;
            request.guid = RssGuid;
            request.imei = imei;
            request.lc = RssContant.channelLC;
            request.channel = RssContant.channelSerial;
            request.qua = preferences.getString("RSS_QUA_KEY", "");
            ReqClassifySum classifySum = new ReqClassifySum();
            classifySum.iWidth = preferences.getInt("SCREEN_WIDTH", 0);
            classifySum.iGroupId = groupId;
            classifySum.iReqNum = reqNum;
            // A latest request uses policy 0 with a fixed starting publish time. An older request
            // uses policy 1 with latestSummary's publish time, so latestSummary must be non-null
            // then.
            if (isLatest) {
                classifySum.strLastPubTime = "2011-01-01 00:00";
                classifySum.iPolicy = 0;
            } else {
                classifySum.strLastPubTime = latestSummary.lastPubTime;
                classifySum.iPolicy = 1;
            }
            request.classSum = classifySum;
        } catch (Exception e) {
            Log.debugWithThrowable("RssSummaryDataController", null, e);
        }
        return request;
    }

    private ReqGetCACS buildClassifyAndCustomRequest(int reqNum, boolean isLatest, RssSummaryData latestSummary) {
        ReqGetCACS request = new ReqGetCACS();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String RssGuid = preferences.getString("RSS_GUID_KEY", "");
            String simSerialNumber = tm.getSimSerialNumber();
            String imei = simSerialNumber == null ? "" : simSerialNumber;
            request.guid = RssGuid;
            request.imei = imei;
            request.lc = RssContant.channelLC;
            request.channel = RssContant.channelSerial;
            request.qua = preferences.getString("RSS_QUA_KEY", "");
            ReqClassifyAndCustomS classifyAndCustomS = new ReqClassifyAndCustomS();
            RssGroupDAO.getInstance().init(context, "rss_group");
            // Group ids are ordered by note5 descending. Only sources with id>0 and check_flag 1
            // are included, highest id first.
            classifyAndCustomS.groupIds = (ArrayList) RssGroupDAO.getInstance().queryIds(null, null, "note5 desc");
            RssSourceDAO.getInstance().init(context, "rss_source");
            classifyAndCustomS.sourceIds = (ArrayList) RssSourceDAO.getInstance().queryIds("id>0 and check_flag=?",
                    new String[] {
                            "1",
                    }, "id desc");
            // The request size is fixed at 20 for this request.
            classifyAndCustomS.reqNum = 20;
            if (isLatest) {
                classifyAndCustomS.lastPubTime = "2011-01-01 00:00";
                classifyAndCustomS.policy = 0;
            } else {
                classifyAndCustomS.lastPubTime = latestSummary.lastPubTime;
                classifyAndCustomS.policy = 1;
            }
            classifyAndCustomS.width = preferences.getInt("SCREEN_WIDTH", 0);
            request.stReqClassifyAndCustomS = classifyAndCustomS;
        } catch (Exception e) {
            Log.debugWithThrowable("RssSummaryDataController", null, e);
        }
        return request;
    }

    /**
     * @param summaries list of RssSummaryData
     * @param number maximum number of summaries to load
     */
    private void loadMoreSummaries(List summaries, int number) {
        // summaries must be non-empty, because its last element is the cursor. At most number
        // older rows are appended: lower ids for type 0, earlier publish times for types 1 and 2.
        RssSummaryDAO.getInstance().init(context, tableName);
        List summaries2 = null;
        RssSummaryData latestSummary = (RssSummaryData) summaries.get(summaries.size() - 1);
        switch (listType) {
            case 0:
                String selection = "source_id=? AND id<?";
                String[] selectionArgs = new String[] {
                        String.valueOf(sourceId), Integer.toString(latestSummary.id),
                };
                String sortOrder = "id desc";
                summaries2 = RssSummaryDAO.getInstance().listOrderedSummaries(selection, selectionArgs, sortOrder, Integer.toString(number));
                break;
            case 1:
                String latestPubTime = latestSummary.lastPubTime;
                // For listType 1, sourceId holds the group id.
                String selection2 = "a.group_id=? AND b.last_pub_time<?";
                String[] selectionArgs2 = new String[] {
                        String.valueOf(sourceId), latestPubTime,
                };
                summaries2 = RssSummaryDAO.getInstance().listRecentSummaries(selection2, selectionArgs2, Integer.toString(number));
                break;
            case 2:
                String latestPubTime2 = latestSummary.lastPubTime;
                String selection3 = "last_pub_time<?";
                String[] selectionArgs3 = new String[] {
                    latestPubTime2,
                };
                String sortOrder3 = "last_pub_time DESC, id DESC";
                summaries2 = RssSummaryDAO.getInstance().listOrderedSummaries(selection3, selectionArgs3, sortOrder3, Integer.toString(number));
                break;
        }
        if (summaries2 != null && summaries2.size() > 0)
            summaries.addAll(summaries2);
    }

    private void requestSummaries(boolean isLatest, int number, int summaryBeginId, RssHandle uiHandler) {
        // getInstance() returns a new RssReqLoginData on every call, so this request keeps its own
        // context and handler while it waits in the queue.
        RssReqLoginData requestDispacher = RssReqLoginData.getInstance();
        requestDispacher.setContext(context);
        requestDispacher.setHandler(uiHandler);
        ReqGetNS request = null;

        // Older pages are requested with a negated max, e.g. 20 becomes -20. summaryBeginId is the
        // cursor id.
        if (isLatest) {
            request = buildSummaryRequest(sourceId, number, summaryBeginId, pageSize);
        } else {
            request = buildSummaryRequest(sourceId, -number, summaryBeginId, pageSize);
        }
        requestDispacher.setNsRequest(request);
        RssGetSummaryCMD command = new RssGetSummaryCMD(requestDispacher);
        command.send();
    }

    private void requestClassify(boolean isLatest, int number, RssSummaryData latestSummary, RssHandle uiHandler) {
        RssReqLoginData requestDispacher = RssReqLoginData.getInstance();
        requestDispacher.setContext(context);
        requestDispacher.setHandler(uiHandler);
        requestDispacher.setSummaryMode(1);
        ReqClassifyS request = buildClassifyRequest(sourceId, number, isLatest, latestSummary);
        requestDispacher.setClassifyRequest(request);
        RssGetClassifyCMD command = new RssGetClassifyCMD(requestDispacher);
        command.send();
    }

    private void requestClassifyAndCustom(boolean isLatest, int number, RssSummaryData latestSummary, RssHandle uiHandler) {
        RssReqLoginData requestDispacher = RssReqLoginData.getInstance();
        requestDispacher.setContext(context);
        requestDispacher.setHandler(uiHandler);
        ReqGetCACS request = buildClassifyAndCustomRequest(number, isLatest, latestSummary);
        requestDispacher.setCacsRequest(request);
        RssGetClassifyAndCustomSCMD command = new RssGetClassifyAndCustomSCMD(requestDispacher);
        command.send();
    }

    /**
     * Returns up to limit rows from the local table, or null for a listType other than 0, 1 or 2.
     */
    public List getSummaries(int limit) {
        List summaries = null;
        RssSummaryDAO.getInstance().init(context, tableName);
        switch (listType) {
            case 0:
                String selection_normal = "source_id=?";
                String[] selectionArgs_normal = new String[] {
                    String.valueOf(sourceId)
                };
                String sortOrder_normal = "id desc";
                summaries = RssSummaryDAO.getInstance().listOrderedSummaries(selection_normal, selectionArgs_normal, sortOrder_normal, Integer.toString(limit));
                break;
            case 1:
                summaries = RssSummaryDAO.getInstance().listRecentSummaries("a.group_id=?", new String[] {
                    String.valueOf(sourceId)
                }, Integer.toString(limit));
                break;
            case 2:
                String sortOrder_random = "last_pub_time DESC, id DESC";
                summaries = RssSummaryDAO.getInstance().listOrderedSummaries(null, null, sortOrder_random, Integer.toString(limit));
                break;
        }
        return summaries;
    }

    /**
     * Call this before the other methods. It picks rss_summary for type 0 and rss_c_summary for
     * every other type.
     */
    public void setSource(int sourceId, int listType, int pageSize) {
        this.sourceId = sourceId;
        this.listType = listType;
        this.pageSize = pageSize;
        switch (this.listType) {
            case 0:
                this.tableName = "rss_summary";
                break;
            default:
                this.tableName = "rss_c_summary";
                break;
        }
    }

    /**
     * Type 2 stores rt in preferences. Sources and groups store it in the source table, with a
     * group saved under its negated id, e.g. group 5 as -5.
     */
    public void updateSourceTime(long rt) {
        if (listType == 2) {
            preferences.edit().putLong("RANDOM_SRC_RT", rt).commit();
        } else {
            int id;
            if (listType == 1)
                id = -this.sourceId;
            else
                id = this.sourceId;
            RssSourceDAO.getInstance().updateNote2(id, rt);
        }
    }

    public void refreshSummaries(RssHandle uiHandler) {
        switch (this.listType) {
            case 0:
                RssSummaryDAO.getInstance().init(context, "rss_summary");
                // Newer type-0 summaries are requested from the highest stored id of this source.
                int maxId = RssSummaryDAO.getInstance().maxId(sourceId + "");
                requestSummaries(true, 20, maxId, uiHandler);
                break;
            case 1:
                requestClassify(true, 20, null, uiHandler);
                break;
            case 2:
                requestClassifyAndCustom(true, 20, null, uiHandler);
                break;
        }
    }

    /**
     * latestSummary is the last loaded item, and its id or publish time is the cursor. The request
     * size is always 20.
     */
    public void loadOlderSummaries(RssSummaryData latestSummary, RssHandle uiHandler) {
        switch (listType) {
            case 0:
                requestSummaries(false, 20, latestSummary.id, uiHandler);
                break;
            case 1:
                requestClassify(false, 20, latestSummary, uiHandler);
                break;
            case 2:
                requestClassifyAndCustom(false, 20, latestSummary, uiHandler);
                break;
        }
    }

    /**
     * @return false if older summaries are requested from net,
     *         true if more summaries were read from db
     */
    public boolean fetchNewer(List summaries, int pageSize, RssHandle uiHandler) {
        // Counts stored rows older than the last loaded item. If the count is positive, up to
        // pageSize of them are read from the database, e.g. a count of 7 with pageSize 20 loads 7.
        // Otherwise older rows are requested from the server.
        int count = 0;
        RssSummaryDAO.getInstance().init(context, tableName);
        RssSummaryData latestSummary = (RssSummaryData) summaries.get(summaries.size() - 1);
        switch (listType) {
            case 0:
                int maxId2 = ((Data) summaries.get(summaries.size() - 1)).id;
                String sourceIdStr = "" + sourceId;
                count = RssSummaryDAO.getInstance().countIdRange(maxId2, sourceIdStr, pageSize);
                break;
            case 1:
                String withClause2 = "AND b.last_pub_time < ?";
                String[] args2 = new String[] {
                    latestSummary.lastPubTime
                };
                // For listType 1, sourceId is passed as the group id.
                count = RssSummaryDAO.getInstance().countInGroup(sourceId, withClause2, args2);
                break;
            case 2:
                String withClause3 = "AND b.last_pub_time < ?";
                String[] args3 = new String[] {
                    latestSummary.lastPubTime
                };
                count = RssSummaryDAO.getInstance().countWhere(withClause3, args3);
                break;
        }
        if (count > 0) {
            if (count >= pageSize) {
                loadMoreSummaries(summaries, pageSize);
            } else {
                loadMoreSummaries(summaries, count);
            }
            return true;
        } else {
            loadOlderSummaries(latestSummary, uiHandler);
            return false;
        }
    }
}
