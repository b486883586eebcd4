// Stand-in for the QQ sign-in SDK (not available here): what the sign-in service calls back for a
// sent ToServiceMsg (see GlobalManager.sendSsoMsg).
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public abstract class ActionListener
{
  public abstract void onSendMsgError(ToServiceMsg to, int errorCode, String errorMsg);

  public abstract void onWaiteRespTimeout(ToServiceMsg to);

  public abstract void onRecvResp(ToServiceMsg to, FromServiceMsg from);
}
