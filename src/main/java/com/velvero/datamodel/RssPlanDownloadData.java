package com.velvero.datamodel;

import MRSS.RSS_SummaryReqInfo;
import MRSS.ReqClassifyS;
import MRSS.ReqClassifySum;
import MRSS.ReqGetIMG;
import MRSS.ReqGetImage;
import MRSS.ReqGetNS;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.velvero.RssContant;
import com.velvero.offline.RssOfflineData;
import com.velvero.util.Log;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds encoded request packets for planned offline downloads. Every packet is UTF-8, addressed
 * to servant "mrsslogin", with the request stored under key "req".
 */
public class RssPlanDownloadData {

    private final String tag = "RssPlanDownloadData";

    public RssPlanDownloadData() {

    }

    /**
     * b must be an RssOfflineData. Returns one encoded getIMG packet per usable entry, in input
     * order, so the list can be shorter than urls. Any exception discards everything built so far
     * and returns null.
     */
    public List buildImageRequests(Context context, Object b, List urls) {
        byte[] strbyte = null;
        java.util.List ll = new ArrayList();
        RssOfflineData rl = (RssOfflineData) b;
        int m = urls.size();
        for (int i = 0; i < m; i++) {
            // entries with more than two "' '"-separated parts are skipped
            String[] lie = ((String) urls.get(i)).split("' '");
            if (lie.length > 2) {
                continue;
            }
            UniPacket upacket = new UniPacket();
            ReqGetIMG reqGetIMG = new ReqGetIMG();
            ReqGetImage reqGetImage = new ReqGetImage();
            String GUID;
            String QUA;
            String IMEI;

            // Preferences and telephony are read again for every entry.
            SharedPreferences settings = context.getSharedPreferences("AIREADER_setting", context.MODE_PRIVATE);

            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM serial number is sent in the imei field. Null, as when no SIM is
                // present, becomes an empty string.
                IMEI = telManager.getSimSerialNumber();
                if (IMEI == null) {
                    IMEI = "";
                }
                reqGetIMG.imei = IMEI;
                GUID = settings.getString("RSS_GUID_KEY", "");
                reqGetIMG.guid = GUID;
                reqGetIMG.lc = RssContant.channelLC;
                reqGetIMG.channel = RssContant.channelSerial;
                QUA = settings.getString("RSS_QUA_KEY", "");
                reqGetIMG.qua = QUA;

                // Only the part before the first "' '" is sent as the URL.
                reqGetImage.sContentUrl = lie[0];
                reqGetImage.iSourceId = rl.getSourceId();
                reqGetIMG.stReqImg = reqGetImage;

                upacket.setEncodeName("utf8");
                upacket.setServantName("mrsslogin");
                upacket.setFuncName("getIMG");
                upacket.put("req", reqGetIMG);
                strbyte = upacket.encode();
            } catch (Exception e) {
                Log.errorWithThrowable(tag, null, e);
                return null;
            }

            ll.add(strbyte);
        }

        return ll;
    }

    /**
     * Requests summaries for one source, starting at id 0. max defaults to 20 when
     * CURR_SEEKBAR_COUNT is unset, and width defaults to 0 when SCREEN_WIDTH is unset. Returns
     * null on any exception.
     */
    public byte[] buildNsRequest(Context context, Object b) {

        byte[] strbyte = null;
        UniPacket upacket = new UniPacket();
        RssOfflineData rl = (RssOfflineData) b;

        ReqGetNS reqGetNS = new ReqGetNS();
        String GUID;
        String QUA;
        String IMEI;
        SharedPreferences settings = context.getSharedPreferences("AIREADER_setting", context.MODE_PRIVATE);

        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telManager.getSimSerialNumber();
            if (IMEI == null)
                IMEI = "";
            reqGetNS.imei = IMEI;
            GUID = settings.getString("RSS_GUID_KEY", "");
            reqGetNS.guid = GUID;
            reqGetNS.lc = RssContant.channelLC;
            reqGetNS.channel = RssContant.channelSerial;
            QUA = settings.getString("RSS_QUA_KEY", "");
            reqGetNS.qua = QUA;

            reqGetNS.width = settings.getInt("SCREEN_WIDTH", 0);
            ArrayList ll = new ArrayList();
            RSS_SummaryReqInfo item = new RSS_SummaryReqInfo();
            item.sourceId = rl.getSourceId();
            item.summaryBeginId = 0;
            item.max = settings.getInt("CURR_SEEKBAR_COUNT", 20);
            // The offline data's type is passed as isImg.
            item.isImg = rl.getType();
            ll.add(item);
            reqGetNS.reqInfos = ll;

            upacket.setEncodeName("utf8");
            upacket.setServantName("mrsslogin");
            upacket.setFuncName("getNSP");
            upacket.put("req", reqGetNS);
            strbyte = upacket.encode();

        } catch (Exception e) {
            Log.errorWithThrowable(tag, null, e);
            return null;
        }
        return strbyte;
    }

    /**
     * Requests a classified summary for the group named by the source id, with policy 0 and a
     * fixed lastPubTime. reqNum defaults to 20, as in buildNsRequest. Returns null on any
     * exception.
     */
    public byte[] buildClassifyRequest(Context context, Object b) {
        byte[] strbyte = null;
        ReqClassifyS reqClassifyS = new ReqClassifyS();
        UniPacket upacket = new UniPacket();
        RssOfflineData rl = (RssOfflineData) b;
        String GUID;
        String QUA;
        String IMEI;
        SharedPreferences settings = context.getSharedPreferences("AIREADER_setting", context.MODE_PRIVATE);
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telManager.getSimSerialNumber();
            GUID = settings.getString("RSS_GUID_KEY", "");
            reqClassifyS.guid = GUID;
            if (IMEI == null) {
                IMEI = "";
            }
            reqClassifyS.imei = IMEI;
            reqClassifyS.lc = RssContant.channelLC;
            reqClassifyS.channel = RssContant.channelSerial;
            QUA = settings.getString("RSS_QUA_KEY", "");
            reqClassifyS.qua = QUA;

            ReqClassifySum reqClassifySum = new ReqClassifySum();
            reqClassifySum.iWidth = settings.getInt("SCREEN_WIDTH", 0);
            reqClassifySum.iGroupId = rl.getSourceId();
            reqClassifySum.iReqNum = settings.getInt("CURR_SEEKBAR_COUNT", 20);
            reqClassifySum.iPolicy = 0;
            reqClassifySum.strLastPubTime = "2011-01-01 00:00";
            reqClassifyS.classSum = reqClassifySum;

            upacket.setEncodeName("utf8");
            upacket.setServantName("mrsslogin");
            upacket.setFuncName("getClassifySP");
            upacket.put("req", reqClassifyS);
            strbyte = upacket.encode();

        } catch (Exception e) {
            Log.errorWithThrowable("RssPlanDownloadData", null, e);
            return null;
        }
        return strbyte;

    }

}
