// Stand-in for the QQ sign-in SDK (not available here): one entry of an SDK update answer.
package com.tencent.qphone.base.remote;

public class AppUpdateInfo
{
  public final int result;
  public final String name;
  public final String version;
  public final String url;
  public final String md5;
  public final int size;
  public final String description;

  public AppUpdateInfo(int result, String name, String version, String url, String md5, int size, String description)
  {
    this.result = result;
    this.name = name;
    this.version = version;
    this.url = url;
    this.md5 = md5;
    this.size = size;
    this.description = description;
  }
}
