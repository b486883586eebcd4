/*
 * On click, sends the trimmed account and captcha text to the login helper's sendLoginVerifyCode
 * with 30000. An empty field posts 10019 and returns early; otherwise 10004 is posted after the
 * call even if it threw, since exceptions are only logged.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.Log;

class SendVerifyCodeListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  SendVerifyCodeListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  public void onClick(View view)
  {
    try
    {
      String account = activity.accountInput.getText().toString().trim();
      String verifyCode = activity.captchaInput.getText().toString().trim();
      if (account == null || verifyCode == null || account.length() == 0
          || verifyCode.length() == 0)
      {
        activity.rssHandle.sendEmptyMessage(10019);
        return;
      }
      RssForwardMicroData.getInstance().getLoginHelper()
          .sendLoginVerifyCode(account, verifyCode, 30000);
    }
    catch (Exception e)
    {
      Log.debugWithThrowable("RssLoginActivity", null, e);
    }
    activity.rssHandle.sendEmptyMessage(10004);
  }
}
