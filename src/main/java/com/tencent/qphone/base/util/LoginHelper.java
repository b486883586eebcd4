/*
 * Drives login for one app id: password login, token exchange, uin change, verify-code replies and
 * picture refresh, and session-id refetch, plus pass-through reads of stored credentials, user
 * lists and configs. Each request is a ToServiceMsg carrying the helper's appid and
 * LoginActionListener. It is sent through LoginCore, SsoSender or GlobalManager. Most requests
 * take a sequence from GlobalManager's shared factory, but verify-code messages reuse the sequence
 * LoginCore has stored for the uin when there is one. When a packet cannot be built, depending on
 * the method, the caller sees either a -1 return or an onLoginFailed callback.
 */
package com.tencent.qphone.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.kernel.LoginCore;
import com.tencent.qphone.base.kernel.SsoSender;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginHelper
{
  static final String tag = "LoginHelper";
  int appid;
  LoginCore loginCore;
  Context context;
  LoginActionListener callbacker;

  public LoginHelper(Context context, int appid, LoginActionListener callbacker)
  {
    this.context = context;
    this.appid = appid;
    this.callbacker = callbacker;
  }

  /**
   * The public login overloads fill in defaults one at a time: getKey false, then isSync false,
   * then buFlag 16 in the private form. loginSync is the same call with isSync true.
   */
  public int login(String uin, byte[] pwdMD5, int timeout)
    throws Exception
  {
    return login(uin, pwdMD5, timeout, false);
  }

  public int login(String uin, byte[] pwdMD5, int timeout, boolean getKey)
    throws Exception
  {
    return login(uin, pwdMD5, timeout, getKey, false);
  }

  public int loginSync(String uin, byte[] pwdMD5, int timeout)
    throws Exception
  {
    return login(uin, pwdMD5, timeout, false, true);
  }

  public int login(String uin, byte[] pwdMD5, int timeout, boolean getKey, boolean isSync)
    throws Exception
  {
    return login(uin, pwdMD5, timeout, getKey, isSync, 16);
  }

  /**
   * Each attempt is a login.auth message with uinType 0 and a fresh sequence. LoginCore.login
   * receives the password hash plus the fixed arguments 0 and an empty byte array, and its int
   * result is returned unchanged.
   */
  private int login(String uin, byte[] pwdMD5, int timeout, boolean getKey, boolean isSync, int buFlag)
    throws Exception
  {
    ToServiceMsg msg = new ToServiceMsg("", uin, (byte)0, "login.auth");
    msg.setAppId(this.appid);
    msg.setTimeout(timeout);
    msg.actionListener = this.callbacker;
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    return LoginCore.login(msg, pwdMD5, isSync, buFlag, 0, getKey, new byte[0]);
  }

  /**
   * If LoginCore cannot build the token packet, nothing is sent. Because the method returns void,
   * that failure reaches the caller only as onLoginFailed with code 1007.
   */
  public void changeToken(String uin, int tokenType, HashMap map, int timeout)
    throws Exception
  {
    byte[] buffer = LoginCore.buildTokenPacket(uin, tokenType, map);
    if (buffer != null)
      SsoSender.sendLoginMsg(GlobalManager.getSeqFactory().incrementAndGet(), this.appid, (byte)0, uin, "login.auth", buffer, timeout, this.callbacker);
    else
      this.callbacker.onLoginFailed(uin, 1007, "组装凭据包错误");
  }

  public void changeUin(String uin, int timeout)
    throws Exception
  {
    HashMap map = new HashMap();
    // A uin change is a token request of type 13. Its map holds a single ExchangeUinRequest of
    // type 1 with empty data, under the RequestNameExchangeUin key.
    Security.ExchangeUinRequest exchangeUinRequest = new Security.ExchangeUinRequest();
    exchangeUinRequest.type = 1;
    exchangeUinRequest.data = new byte[0];
    map.put("RequestNameExchangeUin", exchangeUinRequest);
    byte[] buffer = LoginCore.buildTokenPacket(uin, 13, map);
    if (buffer != null)
      SsoSender.sendLoginMsg(GlobalManager.getSeqFactory().incrementAndGet(), this.appid, (byte)0, uin, "login.auth", buffer, timeout, this.callbacker);
    else
      this.callbacker.onLoginFailed(uin, 1007, "组装凭据包错误");
  }

  public byte[] getHA3(String uin)
  {
    return LoginCore.getHA3(uin);
  }

  public int changeUinAndLogin(String uin, byte[] pwdMD5, int timeout, boolean syncUser)
    throws Exception
  {
    return changeUinAndLogin(uin, pwdMD5, timeout, syncUser, 0);
  }

  public int changeUinAndLogin(String uin, byte[] pwdMD5, int timeout, boolean syncUser, int trafficBitmap)
    throws Exception
  {
    return changeUinAndLogin(uin, pwdMD5, timeout, syncUser, trafficBitmap, false);
  }

  /**
   * The switch options travel in extraData under __buFlag (fixed at 16), __businessType and
   * __Ckey. beforeSend runs before LoginCore so that an empty uin is rejected and the app id and
   * listener are filled in.
   */
  public int changeUinAndLogin(String uin, byte[] pwdMD5, int timeout, boolean syncUser, int trafficBitmap, boolean changeCkey)
    throws Exception
  {
    // A null or empty password fails fast with an unchecked exception and never reaches LoginCore.
    if ((pwdMD5 == null) || (pwdMD5.length == 0))
      throw new RuntimeException("login password is empty");
    ToServiceMsg msg = new ToServiceMsg("", uin, "login.changeUinAuth");
    msg.extraData.putInt("__buFlag", 16);
    msg.extraData.putInt("__businessType", trafficBitmap);
    msg.extraData.putBoolean("__Ckey", changeCkey);
    msg.setTimeout(timeout);
    beforeSend(msg);
    return LoginCore.changeUinAndLogin(uin, pwdMD5, syncUser, msg);
  }

  /**
   * Rejects a null or empty uin and overwrites the app id on every call. A listener already on the
   * message is kept; this helper's listener is used only when none is set.
   */
  protected void beforeSend(ToServiceMsg msg)
  {
    if ((msg.getUin() == null) || (msg.getUin().length() == 0))
      throw new RuntimeException("uin is empty");
    msg.setAppId(this.appid);
    if (msg.actionListener == null)
      msg.actionListener = this.callbacker;
  }

  /**
   * Same as changeToken, except the message goes out under login.chgTok instead of login.auth.
   */
  public void changeTokenAfterLogin(String uin, int tokenType, HashMap map, int timeout)
    throws Exception
  {
    byte[] buffer = LoginCore.buildTokenPacket(uin, tokenType, map);
    if (buffer != null)
      SsoSender.sendLoginMsg(GlobalManager.getSeqFactory().incrementAndGet(), this.appid, (byte)0, uin, "login.chgTok", buffer, timeout, this.callbacker);
    else
      this.callbacker.onLoginFailed(uin, 1007, "组装凭据包错误");
  }

  /**
   * Returns -1 without sending when the verify packet cannot be built; otherwise it returns the
   * result of GlobalManager.sendSsoMsg.
   */
  public int sendLoginVerifyCode(String uin, String verifyCode, int timeout)
    throws Exception
  {
    byte[] buffer = LoginCore.buildVerifyCodePacket(uin, verifyCode, "login.auth", this.appid, this.callbacker);
    int result;
    if (buffer != null)
    {
      ToServiceMsg msg = new ToServiceMsg("", uin, (byte)0, "login.auth");
      msg.setAppId(this.appid);
      msg.putWupBuffer(buffer);
      msg.setTimeout(timeout);
      msg.actionListener = this.callbacker;
      // -1 means no stored sequence for this uin, so a new one is taken
      int savedSeq = LoginCore.getVerifySsoSeq(uin);
      // A stored sequence is reused as is, so a saved 42 goes out as 42, while -1 draws the next
      // shared value.
      msg.setRequestSsoSeq(savedSeq == -1 ? GlobalManager.getSeqFactory().incrementAndGet() : savedSeq);
      result = GlobalManager.sendSsoMsg(msg);
    }
    else
    {
      result = -1;
    }
    return result;
  }

  /**
   * Static form for a prebuilt message. The code is read from the extraData key verifyCode, and
   * the command, app id and listener come from the message itself, so all of these must be set
   * before the call.
   */
  public static int sendLoginVerifyCode(ToServiceMsg msg)
    throws Exception
  {
    byte[] buffer = LoginCore.buildVerifyCodePacket(msg.getUin(), msg.getExtraData().getString("verifyCode"), msg.serviceCmd, msg.getAppId(), msg.actionListener);
    int result;
    if (buffer != null)
    {
      msg.putWupBuffer(buffer);
      int savedSeq = LoginCore.getVerifySsoSeq(msg.getUin());
      msg.setRequestSsoSeq(savedSeq == -1 ? GlobalManager.getSeqFactory().incrementAndGet() : savedSeq);
      result = GlobalManager.sendSsoMsg(msg);
    }
    else
    {
      result = -1;
    }
    return result;
  }

  /**
   * Asks for a new verify picture. It follows the same build-then-send path as
   * sendLoginVerifyCode, including the -1 result, but builds the refresh packet instead.
   */
  public int referLoginVerifyCode(String uin, int timeout)
    throws Exception
  {
    byte[] buffer = LoginCore.buildRefreshVerifyPacket(uin, "login.auth", this.appid, this.callbacker);
    int result;
    if (buffer != null)
    {
      ToServiceMsg msg = new ToServiceMsg("", uin, (byte)0, "login.auth");
      msg.setAppId(this.appid);
      msg.putWupBuffer(buffer);
      msg.setTimeout(timeout);
      msg.actionListener = this.callbacker;
      int savedSeq = LoginCore.getVerifySsoSeq(uin);
      msg.setRequestSsoSeq(savedSeq == -1 ? GlobalManager.getSeqFactory().incrementAndGet() : savedSeq);
      result = GlobalManager.sendSsoMsg(msg);
    }
    else
    {
      result = -1;
    }
    return result;
  }

  /**
   * Static variant that takes uin, command, app id and listener from the given message.
   */
  public static int referLoginVerifyCode(ToServiceMsg msg)
    throws Exception
  {
    byte[] buffer = LoginCore.buildRefreshVerifyPacket(msg.getUin(), msg.serviceCmd, msg.getAppId(), msg.actionListener);
    int result;
    if (buffer != null)
    {
      msg.putWupBuffer(buffer);
      int savedSeq = LoginCore.getVerifySsoSeq(msg.getUin());
      msg.setRequestSsoSeq(savedSeq == -1 ? GlobalManager.getSeqFactory().incrementAndGet() : savedSeq);
      result = GlobalManager.sendSsoMsg(msg);
    }
    else
    {
      result = -1;
    }
    return result;
  }

  public static byte[] getA2(String uin)
  {
    return LoginCore.getA2(uin);
  }

  public byte[] getUserA2(String uin, byte[] key)
  {
    return LoginCore.getUserA2(uin, key);
  }

  public byte[] getUserA3(String uin, byte[] key)
  {
    return LoginCore.getUserA3(uin, key);
  }

  public ArrayList getUserList()
  {
    return LoginCore.getUserList();
  }

  public void delUser(String uin)
  {
    LoginCore.delUser(uin);
  }

  public static String getUinMapping(String uin)
  {
    return AccountCenter.getUinMapping(uin);
  }

  /**
   * Checks LoginCore.isLogined first. A uin that is not logged in gets onLoginFailed with code
   * 2001 and a -1 return, and no login.getSid message is built.
   */
  public int refetchSid(String uin, int timeout)
    throws Exception
  {
    int result;
    if (!LoginCore.isLogined(uin))
    {
      this.callbacker.onLoginFailed(uin, 2001, "未登录");
      result = -1;
    }
    else
    {
      ToServiceMsg msg = new ToServiceMsg("", uin, (byte)0, "login.getSid");
      msg.setAppId(this.appid);
      msg.setTimeout(timeout);
      msg.actionListener = this.callbacker;
      result = LoginCore.refetchSid(uin, msg);
    }
    return result;
  }

  /**
   * Reads the app's own package signatures (flag 64 is PackageManager.GET_SIGNATURES). Returns one
   * lowercased MD5.toMD5 hash of each signature's character form, in the same order.
   */
  public static String[] getSignMd5()
    throws PackageManager.NameNotFoundException
  {
    String packageName = BaseApplication.getContext().getPackageName();
    PackageInfo packageInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(packageName, 64);
    Signature[] signatures = packageInfo.signatures;
    String[] signMd5s = new String[signatures.length];
    // The unbounded loop exits once i reaches signatures.length, so a package with two signatures
    // fills signMd5s[0] and signMd5s[1].
    for (int i = 0; ; i++)
    {
      int count = signatures.length;
      if (i >= count)
        break;
      String signature = signatures[i].toCharsString();
      signMd5s[i] = MD5.toMD5(signature).toLowerCase();
    }
    return signMd5s;
  }

  public static String getCommonConfig()
  {
    return GlobalManager.getCommonConfig();
  }

  public static String getAPPIDConfig()
  {
    return GlobalManager.getAPPIDConfig();
  }

  public static String getUserConfig()
  {
    return GlobalManager.getUserConfig();
  }
}
