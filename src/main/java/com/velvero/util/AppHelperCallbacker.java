package com.velvero.util;

import com.tencent.qphone.base.util.HelperCallbacker;

/**
 * Connection events are ignored. An invalid signature is only logged, and Log output is disabled.
 */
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

public void onConnOpened(String s, String s1)
{
}

public void onInvalidSign()
{
  Log.info("onInvalidSign", "onInValidSign**无效的签名");
}
}
