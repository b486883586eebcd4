/*
 * Static pass-throughs to ServiceConnector that open and close a connection to a named sub-service
 * and send ToServiceMsg requests, either without a reply or with one returned.
 */
package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.kernel.ServiceConnector;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class BaseServiceProxyFactory
{
  public static void doInitSubServiceConn(String distServiceName)
  {
    ServiceConnector.initSubServiceConn(distServiceName);
  }

  /**
   * Unlike sendToServiceMsg, this hands back the FromServiceMsg that sendSync produces, and
   * connector failures reach the caller as RemoteException.
   */
  public static FromServiceMsg sendSyncToServiceMsg(ToServiceMsg toServiceMsg)
    throws RemoteException
  {
    return ServiceConnector.sendSync(toServiceMsg);
  }

  public static void StopSubServiceConn(String distServiceName)
  {
    ServiceConnector.stopSubServiceConn(distServiceName);
  }

  public static void sendToServiceMsg(ToServiceMsg toServiceMsg)
    throws RemoteException
  {
    ServiceConnector.send(toServiceMsg);
  }
}
