/*
 * Login listener base that turns the generic send-error and response-timeout callbacks into their
 * login forms, keyed by the request's uin. Every received reply is handed, together with this
 * listener, to LoginCore.handleLoginResp. Subclasses supply the abstract login callbacks.
 */
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.kernel.ActionListener;
import com.tencent.qphone.base.kernel.LoginCore;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;

public abstract class LoginActionListener extends ActionListener
{
  public abstract void onChangeTokenSucc(ToServiceMsg to, FromServiceMsg from);

  public abstract void onLoginFailed(String uin, int errorCode, String errorMsg);

  public abstract void onLoginPassError(String uin, String errorMsg);

  public abstract void onLoginRecvVerifyCode(String uin, byte[] picBuffer, String message);

  public abstract void onLoginSucc(SimpleAccount account);

  public abstract void onLoginTimeout(String uin);

  public abstract void onSendLoginMsgError(String uin, int errorCode, String errorMsg);

  @Override
  public void onSendMsgError(ToServiceMsg to, int errorCode, String errorMsg)
  {
    onSendLoginMsgError(to.uin, errorCode, errorMsg);
  }

  @Override
  public void onWaiteRespTimeout(ToServiceMsg to)
  {
    onLoginTimeout(to.uin);
  }

  /**
   * The reply is not examined here; the raw to/from pair and this listener go straight to
   * LoginCore.
   */
  @Override
  public void onRecvResp(ToServiceMsg to, FromServiceMsg from)
  {
    LoginCore.handleLoginResp(to, from, this);
  }
}
