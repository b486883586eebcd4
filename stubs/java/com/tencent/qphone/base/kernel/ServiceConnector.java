// Stand-in for the QQ sign-in SDK (not available here): the link to the sign-in service. The
// stand-in service runs in the app's own process, so there is no connection to open or close.
package com.tencent.qphone.base.kernel;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class ServiceConnector
{
  public static void initSubServiceConn(String serviceName)
  {
  }

  public static void stopSubServiceConn(String serviceName)
  {
  }

  /** The service's answer, or null when it gives none. */
  public static FromServiceMsg sendSync(ToServiceMsg msg) throws RemoteException
  {
    return AccountCenter.serve(msg);
  }

  public static void send(ToServiceMsg msg) throws RemoteException
  {
    GlobalManager.sendSsoMsg(msg);
  }
}
