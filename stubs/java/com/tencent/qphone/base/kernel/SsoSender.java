// Stand-in for the QQ sign-in SDK (not available here): sends raw SSO requests to the stand-in
// service (GlobalManager). The service serves sign-in only; other commands get a failure answer.
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.LoginActionListener;

import java.util.concurrent.atomic.AtomicInteger;

public class SsoSender
{
  public static AtomicInteger wupRequestSeq = new AtomicInteger();

  private static int send(int ssoSeq, int appid, byte uinType, String uin, String cmd, byte[] buffer, int timeout, ActionListener listener)
  {
    ToServiceMsg msg = new ToServiceMsg("", uin, uinType, cmd);
    msg.setAppId(appid);
    msg.setRequestSsoSeq(ssoSeq);
    msg.putWupBuffer(buffer);
    msg.setTimeout(timeout);
    msg.actionListener = listener;
    return GlobalManager.sendSsoMsg(msg);
  }

  public static int sendVerifyCode(String servant, String uin, int appid, int ssoSeq, int wupReqId, String code, String vpicSid, int svrSeq, int timeout, BusinessActionListener listener)
  {
    return send(ssoSeq, appid, (byte)0, uin, servant, ("code:" + code).getBytes(), timeout, listener);
  }

  public static int refreshVerifyPic(String servant, String uin, int appid, int ssoSeq, int wupReqId, int svrSeq, int timeout, BusinessActionListener listener)
  {
    return send(ssoSeq, appid, (byte)0, uin, servant, "refresh:".getBytes(), timeout, listener);
  }

  public static void cancelVerifyCode(int ssoSeq)
  {
    GlobalManager.cancel(ssoSeq);
  }

  public static int sendSsoMsg(int ssoSeq, int appid, byte uinType, String uin, String cmd, byte[] buffer, int timeout, BusinessActionListener listener, boolean needCallbacker)
  {
    return send(ssoSeq, appid, uinType, uin, cmd, buffer, timeout, needCallbacker ? listener : null);
  }

  public static int sendSignatureReq(int appid, int checkAppId, String[] md5, BusinessActionListener listener)
  {
    return send(GlobalManager.getSeqFactory().incrementAndGet(), appid, (byte)0, "0", "login.checkSign", String.join(",", md5).getBytes(), 30000, listener);
  }

  public static int sendLoginMsg(int ssoSeq, int appid, byte uinType, String uin, String cmd, byte[] buffer, int timeout, LoginActionListener listener)
  {
    return send(ssoSeq, appid, uinType, uin, cmd, buffer, timeout, listener);
  }
}
