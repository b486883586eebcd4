// Stand-in for the QQ sign-in SDK (not available here): the application base the SDK asks apps to
// extend. It keeps the app context and appid for the SDK. The stand-in service never drops a
// connection or checks signatures, so it does not call the HelperCallbacker.
package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.Context;

import com.tencent.qphone.base.kernel.ServiceConnector;

import java.util.ArrayList;

public abstract class BaseApplication extends Application
{
  public static int appid;
  private static Context context;

  public static int getApplicationAppid()
  {
    return appid;
  }

  public static Context getContext()
  {
    return context;
  }

  public abstract ArrayList needInitSubServie();

  public abstract HelperCallbacker getHelpCallbacker();

  public abstract int getAppid();

  @Override
  public void onCreate()
  {
    super.onCreate();
    context = getApplicationContext();
    appid = getAppid();
    for (Object serviceName : needInitSubServie())
      ServiceConnector.initSubServiceConn((String)serviceName);
  }
}
