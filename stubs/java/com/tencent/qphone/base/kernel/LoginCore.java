// Stand-in for the QQ sign-in SDK (not available here): the client side of sign-in. It packs the
// requests for the stand-in service (AccountCenter) and turns its answers into LoginActionListener
// calls. The stand-in keeps no keys or tokens: the key getters answer null and no token packet
// is built.
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.LoginActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginCore
{
  // uin -> SSO sequence of the sign-in that asked for a verify code
  private static final HashMap<String, Integer> verifySeqs = new HashMap<String, Integer>();

  /** Answers always come on the main thread, isSync or not. */
  public static int login(ToServiceMsg msg, byte[] pwdMD5, boolean isSync, int buFlag, int unused, boolean getKey, byte[] extra)
  {
    StringBuilder hex = new StringBuilder("auth:");
    for (int i = 0; pwdMD5 != null && i < pwdMD5.length; i++)
      hex.append(String.format("%02x", pwdMD5[i] & 0xff));
    msg.putWupBuffer(hex.toString().getBytes());
    return GlobalManager.sendSsoMsg(msg);
  }

  public static int changeUinAndLogin(String uin, byte[] pwdMD5, boolean syncUser, ToServiceMsg msg)
  {
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    return login(msg, pwdMD5, syncUser, 16, 0, false, new byte[0]);
  }

  public static byte[] buildTokenPacket(String uin, int tokenType, HashMap map)
  {
    return null;
  }

  public static byte[] getHA3(String uin)
  {
    return null;
  }

  public static byte[] getA2(String uin)
  {
    return null;
  }

  public static byte[] getUserA2(String uin, byte[] key)
  {
    return null;
  }

  public static byte[] getUserA3(String uin, byte[] key)
  {
    return null;
  }

  /** Null unless the service has asked this uin for a verify code. */
  public static synchronized byte[] buildVerifyCodePacket(String uin, String code, String cmd, int appid, ActionListener listener)
  {
    return verifySeqs.containsKey(uin) ? ("code:" + code).getBytes() : null;
  }

  public static synchronized byte[] buildRefreshVerifyPacket(String uin, String cmd, int appid, ActionListener listener)
  {
    return verifySeqs.containsKey(uin) ? "refresh:".getBytes() : null;
  }

  public static synchronized int getVerifySsoSeq(String uin)
  {
    Integer seq = verifySeqs.get(uin);
    return seq == null ? -1 : seq.intValue();
  }

  public static ArrayList getUserList()
  {
    return new ArrayList(AccountCenter.getUserList());
  }

  public static void delUser(String uin)
  {
    AccountCenter.delUser(uin);
  }

  public static boolean isLogined(String uin)
  {
    return AccountCenter.isLogined(uin);
  }

  public static int refetchSid(String uin, ToServiceMsg msg)
  {
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    return GlobalManager.sendSsoMsg(msg);
  }

  public static void handleLoginResp(ToServiceMsg to, FromServiceMsg from, LoginActionListener listener)
  {
    String uin = to.getUin();
    synchronized (LoginCore.class)
    {
      if (from.getResultCode() == AccountCenter.VERIFY)
        verifySeqs.put(uin, to.getRequestSsoSeq());
      else
        verifySeqs.remove(uin);
    }
    switch (from.getResultCode())
    {
      case FromServiceMsg.SUCCESS:
        listener.onLoginSucc(new SimpleAccount(uin, from.extraData.getString("sid"), true));
        break;
      case AccountCenter.PASS_ERROR:
        listener.onLoginPassError(uin, from.getErrorMsg());
        break;
      case AccountCenter.VERIFY:
        listener.onLoginRecvVerifyCode(uin, from.getWupBuffer(), from.getErrorMsg());
        break;
      default:
        listener.onLoginFailed(uin, from.getResultCode(), from.getErrorMsg());
        break;
    }
  }
}
