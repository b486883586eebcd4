// Stand-in for the QQ sign-in SDK (not available here): the sign-in service's answer to a
// ToServiceMsg. Result codes are the stand-in's own (see kernel.AccountCenter).
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

public class FromServiceMsg
{
  public static final int SUCCESS = 1000;
  public String uin;
  public String serviceCmd;
  public int resultCode;
  public String errorMsg;
  public Bundle extraData = new Bundle();
  public HashMap attributes = new HashMap();
  private byte[] wupBuffer = new byte[0];

  public FromServiceMsg(String uin, String serviceCmd, int resultCode, String errorMsg)
  {
    this.uin = uin;
    this.serviceCmd = serviceCmd;
    this.resultCode = resultCode;
    this.errorMsg = errorMsg;
  }

  public boolean isSuccess() { return resultCode == SUCCESS; }
  public int getResultCode() { return resultCode; }
  public String getErrorMsg() { return errorMsg; }
  public String getServiceCmd() { return serviceCmd; }
  public byte[] getWupBuffer() { return wupBuffer; }
  public void putWupBuffer(byte[] buffer) { this.wupBuffer = buffer; }
  public void addAttribute(String key, Object value) { attributes.put(key, value); }
}
