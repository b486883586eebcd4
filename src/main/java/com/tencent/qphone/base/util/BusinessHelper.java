/*
 * Sends business requests over the SSO channel for one app id, and builds and decodes
 * software-update checks. Instance methods forward to SsoSender or GlobalManager and attach the
 * helper's appid and BusinessActionListener, so replies come back to that listener. Each outgoing
 * message takes a fresh request sequence from GlobalManager's shared sequence factory, unless the
 * caller supplies one. checkUpdate sends a ConfigService.ClientReq, and decodeUpdateMsg unpacks a
 * ClientRes reply into extraData and a list of AppUpdateInfo.
 */
package com.tencent.qphone.base.util;

import KQQConfig.AppUpdateItem;
import KQQConfig.SDKUpgradeReq;
import KQQConfig.SDKUpgradeRes;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.kernel.SsoSender;
import com.tencent.qphone.base.remote.AppUpdateInfo;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusinessHelper
{
  /**
   * This listener is attached to every message this helper sends. The field is public, so
   * replacing it after construction changes the listener used by later sends.
   */
  public BusinessActionListener callbacker;
  Context context;
  int appid;

  public BusinessHelper(Context context, int appid, BusinessActionListener callbacker)
  {
    this.context = context;
    this.appid = appid;
    this.callbacker = callbacker;
  }

  public int sendBusinessVerifyCode(String servantName, String uin, int ssoSeq, String verifyCode, int wupRequestID, String vpic_sid, int svrSeqNo, int timeout)
    throws Exception
  {
    return SsoSender.sendVerifyCode(servantName, uin, this.appid, ssoSeq, wupRequestID, verifyCode, vpic_sid, svrSeqNo, timeout, this.callbacker);
  }

  /**
   * Overwrites any sequence already on the message with a fresh one from the shared factory, then
   * hands the message to GlobalManager.
   */
  public static int sendSsoMsg(ToServiceMsg to)
    throws Exception
  {
    to.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    return GlobalManager.sendSsoMsg(to);
  }

  public int refreshBusinessVerifyPicBuffer(String servantName, String uin, int ssoSeq, int wupRequestId, int svrSeqNo, int timeout)
    throws Exception
  {
    return SsoSender.refreshVerifyPic(servantName, uin, this.appid, ssoSeq, wupRequestId, svrSeqNo, timeout, this.callbacker);
  }

  public void cancelBusinessVerifyCode(String uin, int ssoSeq)
    throws Exception
  {
    SsoSender.cancelVerifyCode(ssoSeq);
  }

  /**
   * Shorthand for uinType 0 with the listener enabled. The overloads below narrow down to the
   * seven-argument form, and the six-argument one is where the sequence is allocated.
   */
  public int sendSsoMsg(String uin, String serviceCmd, byte[] buffer, int timeout)
    throws Exception
  {
    return sendSsoMsg((byte)0, uin, serviceCmd, buffer, timeout, true);
  }

  public int sendSsoMsg(String uin, String serviceCmd, byte[] buffer, int timeout, boolean needCallbacker)
    throws Exception
  {
    return sendSsoMsg((byte)0, uin, serviceCmd, buffer, timeout, needCallbacker);
  }

  public int sendSsoMsg(byte uinType, String uin, String serviceCmd, byte[] buffer, int timeout, boolean needCallbacker)
    throws Exception
  {
    return sendSsoMsg(GlobalManager.getSeqFactory().incrementAndGet(), uinType, uin, serviceCmd, buffer, timeout, needCallbacker);
  }

  /**
   * The caller chooses the SSO sequence here. needCallbacker is passed to SsoSender along with the
   * listener.
   */
  public int sendSsoMsg(int ssoSeq, byte uinType, String uin, String serviceCmd, byte[] buffer, int timeout, boolean needCallbacker)
    throws Exception
  {
    return SsoSender.sendSsoMsg(ssoSeq, this.appid, uinType, uin, serviceCmd, buffer, timeout, this.callbacker, needCallbacker);
  }

  public int sendSignatureReq(int checkAppId, String[] signatureMD5)
    throws Exception
  {
    return SsoSender.sendSignatureReq(this.appid, checkAppId, signatureMD5, this.callbacker);
  }

  /**
   * The report goes in a ConfigService.ClientReq message for uin "0". Its app id comes from
   * BaseApplication.getApplicationAppid rather than from this helper's appid field.
   */
  public int report(byte type, String content, int timeout)
    throws Exception
  {
    ToServiceMsg msg = new ToServiceMsg("", "0", "ConfigService.ClientReq");
    msg.setAppId(BaseApplication.getApplicationAppid());
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    msg.setTimeout(timeout);
    msg.actionListener = this.callbacker;
    return GlobalManager.report(type, content, msg);
  }

  /**
   * Encodes a UniPacket ClientReq with iCmdType 1 and sends it. The packet's request id comes from
   * SsoSender.wupRequestSeq, which is separate from the SSO sequence set on the message.
   */
  public int checkUpdate(int timeout)
    throws Exception
  {
    ToServiceMsg msg = new ToServiceMsg("", "0", "ConfigService.ClientReq");
    UniPacket packet = new UniPacket(true);
    packet.setRequestId(SsoSender.wupRequestSeq.incrementAndGet());
    packet.setServantName("KQQ.ConfigService.ConfigServantObj");
    packet.setFuncName("ClientReq");
    packet.put("iCmdType", Integer.valueOf(1));
    SDKUpgradeReq upgradeReq = new SDKUpgradeReq();
    upgradeReq.reqType = 1;
    // The request lists every account uin held by AccountCenter, so two stored accounts give a
    // two-entry uinList and no accounts give an empty one. Only BaseApplication.appid goes into
    // appidList.
    List userList = AccountCenter.getUserList();
    ArrayList uinList = new ArrayList();
    Iterator iterator = userList.iterator();
    while (iterator.hasNext())
    {
      String accountUin = ((SimpleAccount)iterator.next()).getUin();
      uinList.add(accountUin);
    }
    upgradeReq.uinList = uinList;
    upgradeReq.flag = false;
    ArrayList appidList = new ArrayList();
    appidList.add(Integer.valueOf(BaseApplication.appid));
    upgradeReq.appidList = appidList;
    packet.put("SDKUpgradeReq", upgradeReq);
    msg.putWupBuffer(packet.encode());
    msg.setAppId(BaseApplication.getApplicationAppid());
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    msg.setTimeout(timeout);
    msg.actionListener = this.callbacker;
    return GlobalManager.sendSsoMsg(msg);
  }

  /**
   * Mutates the given message and returns it. A failed reply, or a packet whose function name is
   * not ClientRes, comes back unchanged.
   */
  public static FromServiceMsg decodeUpdateMsg(FromServiceMsg msg)
  {
    if (msg.isSuccess())
    {
      byte[] wupBuffer = msg.getWupBuffer();
      UniPacket packet = new UniPacket();
      packet.setEncodeName("UTF-8");
      packet.decode(wupBuffer);
      if ("ClientRes".equals(packet.getFuncName()))
      {
        int result = ((Integer)packet.get("iResult")).intValue();
        msg.extraData.putInt("iResult", result);
        int cmdType = ((Integer)packet.get("iCmdType")).intValue();
        msg.extraData.putInt("iCmdType", cmdType);
        // Once iResult and iCmdType are copied into extraData, the raw WUP payload is replaced by
        // an empty array, so callers read those values from extraData instead.
        msg.putWupBuffer(new byte[0]);
        if (cmdType == 1)
        {
          SDKUpgradeRes upgradeRes = packet.getByClass("SDKUpgradeRes", new SDKUpgradeRes());
          if (upgradeRes != null)
          {
            ArrayList updateItems = upgradeRes.getUpdateItems();
            ArrayList updateInfos = new ArrayList();
            Iterator iterator = updateItems.iterator();
            while (iterator.hasNext())
            {
              AppUpdateItem updateItem = (AppUpdateItem)iterator.next();
              // Each update item becomes an AppUpdateInfo stamped with the overall iResult. Three
              // items give three entries, and the list is stored as an attribute keyed by the
              // message's service command.
              AppUpdateInfo updateInfo = new AppUpdateInfo(result, updateItem.name, updateItem.version, updateItem.url, updateItem.md5, updateItem.size, updateItem.description);
              updateInfos.add(updateInfo);
            }
            msg.addAttribute(msg.getServiceCmd(), updateInfos);
          }
        }
      }
    }
    return msg;
  }
}
