/*
 * On click, calls referLoginVerifyCode on the login helper with the trimmed account text and
 * 30000; any exception is only logged.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.Log;

class ReferVerifyCodeListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  ReferVerifyCodeListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  public void onClick(View view)
  {
    try
    {
    	RssForwardMicroData.getInstance().getLoginHelper()
        .referLoginVerifyCode(
            activity.accountInput.getText().toString()
                .trim(), 30000);
    }
    catch (Exception e)
    {
      Log.debugWithThrowable("RssLoginActivity", null, e);
    }
  }
}
