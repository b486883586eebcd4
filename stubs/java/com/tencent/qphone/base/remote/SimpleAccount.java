// Stand-in for the QQ sign-in SDK (not available here): one account known to the sign-in service,
// with its session id while signed in.
package com.tencent.qphone.base.remote;

public class SimpleAccount
{
  private final String uin;
  private final String sid;
  private final boolean logined;

  public SimpleAccount(String uin, String sid, boolean logined)
  {
    this.uin = uin;
    this.sid = sid;
    this.logined = logined;
  }

  public String getUin() { return uin; }
  public String getSid() { return sid; }
  public boolean isLogined() { return logined; }
}
