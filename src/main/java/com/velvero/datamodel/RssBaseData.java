/*
 * Base for request data objects: decodePacket decodes a response and hands its result code to
 * checkResultCode, which passes any non-zero code to handleErrorCode, which maps it to an error
 * type, code and description for sendError to post as message -5550000. sendError posts to handler
 * when it is set, otherwise to rssHandle, while sendSummaryStatus posts summary progress only to
 * rssHandle. pendingBundles is static, so every instance and subclass shares one queue of pending
 * request bundles.
 */
package com.velvero.datamodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvero.activity.RssHandle;
import com.velvero.util.Log;
import com.qq.jce.wup.TafUniPacket;

import java.util.Vector;

public class RssBaseData {

    public Context context;
    public RssHandle rssHandle = null;
    public Handler handler = null;

    /**
     * Summary progress reported by sendSummaryStatus; any non-zero summaryEnd is sent as 1.
     */
    private int summaryEnd = 0;
    private int summaryTotalCount = 0;
    private int summaryCurrentCount = 0;

    protected static Vector pendingBundles = new Vector();

    public Handler getHandler() {
        return handler;
    }

    /**
     * Decodes the response as UTF-8. The packet is returned only when its result code is 0; any
     * other code is reported through handleErrorCode and yields null. offset is not read.
     */
    public TafUniPacket decodePacket(Bundle b, byte[] body, int offset) {
        TafUniPacket taf = new TafUniPacket();
        taf.setEncodeName("utf8");

        taf.decode(body);

        int resultCode = taf.getTafResultCode();
        if (!checkResultCode(b, resultCode)) {
            return null;
        } else {
            return taf;
        }

    }

    /**
     * Flag 201 sends empty message 40005 and flag 200 sends message 40006 with the summary counts;
     * any other flag, or a null rssHandle, sends nothing.
     */
    public void sendSummaryStatus(int flag) {

        if (rssHandle != null) {
            if (flag == 201) {
                rssHandle.sendEmptyMessage(40005);
            } else if (flag == 200) {

                Bundle b = new Bundle();
                b.putInt("summTolCount", summaryTotalCount);
                b.putInt("currSumm", summaryCurrentCount);
                if (summaryEnd != 0) {
                    b.putInt("summEnd", 1);

                } else {
                    b.putInt("summEnd", 0);
                }

                Message message = new Message();
                message.setData(b);
                message.what = 40006;
                rssHandle.sendMessage(message);
            }
        }
    }

    /**
     * b must be non-null, because its RSS_REQ_TYPE is copied into the error bundle as requestType.
     * When both handlers are null the error is dropped.
     */
    public void sendError(Bundle b, int errorType, int errorCode, String errorDesc) {

        Bundle errorBundle = new Bundle();
        errorBundle.putInt("requestType", b.getInt("RSS_REQ_TYPE"));
        errorBundle.putInt("errorType", errorType);
        errorBundle.putInt("errorCode", errorCode);
        errorBundle.putString("errorString", errorDesc);

        if (handler != null) {
            Message msg = handler.obtainMessage(-5550000, 0, 0, null);
            msg.setData(errorBundle);
            handler.sendMessage(msg);
        } else if (rssHandle != null) {
            Message msg = rssHandle.obtainMessage(-5550000, 0, 0, null);
            msg.setData(errorBundle);
            rssHandle.sendMessage(msg);
        }

    }

    public boolean checkResultCode(Bundle data, int n) {
        if (n == 0) {
            return true;
        } else {
            handleErrorCode(data, n);
            return false;
        }

    }

    /**
     * Requests match when both are non-null and their RSS_REQ_TYPE values are equal; because
     * getInt returns 0 for a missing key, two bundles that both lack it also match.
     */
    public boolean isSameRequest(Bundle request1, Bundle request2) {
        boolean sameFlag = false;
        if (null != request1 && null != request2) {

            if (request1.getInt("RSS_REQ_TYPE") == request2.getInt("RSS_REQ_TYPE")) {

                sameFlag = true;
            }

        }

        return sameFlag;
    }

    /**
     * The base version builds no request and returns null.
     */
    public byte[] buildRequest(Bundle b) {
        return null;
    }

    /**
     * Removes every pending bundle with the same request type as request, holding this instance's
     * lock; any exception is logged and ends the removal.
     */
    public synchronized void removeMatchingRequests(Bundle request) {

        try {
            if (null != request && false == pendingBundles.isEmpty()) {

                Bundle pendingRequest = null;
                for (int i = 0; i < pendingBundles.size(); i++) {
                    pendingRequest = (Bundle) pendingBundles.get(i);
                    if (true == isSameRequest(request, pendingRequest)) {

                        pendingBundles.remove(pendingRequest);
                        // the next element has moved into slot i
                        i--;
                    }

                }

            }
        } catch (Exception e) {
            Log.errorWithThrowable("RssBaseData", null, e);
        }

    }

    /**
     * Codes 1 to 3 each become error type 1 with code 400001 and their own description; any other
     * code, for example 7, becomes type 1 with code -5550001.
     */
    public void handleErrorCode(Bundle bundleData, int errorCode) {
        switch (errorCode) {
            case 1:
                sendError(bundleData, 1, 400001, "请求格式出错");
                break;
            case 2:
                sendError(bundleData, 1, 400001, "后台服务因故障不能提供服务");
                break;
            case 3:
                sendError(bundleData, 1, 400001, "后台数据库失败");
                break;
            default:
                sendError(bundleData, 1, -5550001, "出现未知错误");
                break;

        }
    }
}
