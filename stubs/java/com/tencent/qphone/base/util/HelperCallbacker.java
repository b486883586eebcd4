// Stand-in for the QQ sign-in SDK (not available here): the app's hooks for service connection
// events and an invalid app signature.
package com.tencent.qphone.base.util;

public abstract class HelperCallbacker
{
  public abstract void onConnClose();

  public abstract void onConnOpened(String serviceName, String processName);

  public abstract void onInvalidSign();
}
