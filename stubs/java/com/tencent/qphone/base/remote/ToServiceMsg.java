// Stand-in for the QQ sign-in SDK (not available here): the request a client hands to the sign-in
// service. Only the members this project calls, plus the getters the stand-in service reads.
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import com.tencent.qphone.base.kernel.ActionListener;

public class ToServiceMsg
{
  public String serviceName;
  public String uin;
  public byte uinType;
  public String serviceCmd;
  public ActionListener actionListener;
  public Bundle extraData = new Bundle();
  private int appId;
  private int timeout;
  private int ssoSeq;
  private byte[] wupBuffer = new byte[0];

  public ToServiceMsg(String serviceName, String uin, String serviceCmd)
  {
    this(serviceName, uin, (byte)0, serviceCmd);
  }

  public ToServiceMsg(String serviceName, String uin, byte uinType, String serviceCmd)
  {
    this.serviceName = serviceName;
    this.uin = uin;
    this.uinType = uinType;
    this.serviceCmd = serviceCmd;
  }

  public void setAppId(int appId) { this.appId = appId; }
  public int getAppId() { return appId; }
  public void setTimeout(int timeout) { this.timeout = timeout; }
  public int getTimeout() { return timeout; }
  public void setRequestSsoSeq(int seq) { this.ssoSeq = seq; }
  public int getRequestSsoSeq() { return ssoSeq; }
  public String getUin() { return uin; }
  public Bundle getExtraData() { return extraData; }
  public void putWupBuffer(byte[] buffer) { this.wupBuffer = buffer; }
  public byte[] getWupBuffer() { return wupBuffer; }
}
