/*
 * Callback handed to the qphone base library by BaseApplicationImpl; connection open and close are
 * ignored, and an invalid signature is only logged.
 */
package com.velvero.util;

import com.tencent.qphone.base.util.HelperCallbacker;

class AppHelperCallbacker extends HelperCallbacker
{
final BaseApplicationImpl app;

AppHelperCallbacker(BaseApplicationImpl baseapplication)
{
  super();
  app = baseapplication;
}

public void onConnClose()
{
}

public void onConnOpened(String serviceName, String processName)
{
}

public void onInvalidSign()
{
  Log.info("onInvalidSign", "onInValidSign**无效的签名");
}
}
