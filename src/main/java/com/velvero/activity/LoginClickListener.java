/*
 * Checks the login form on click and, when every check passes, stores the trimmed account and
 * password in the RssForwardMicroData singleton. Each failed check sends its own empty message to
 * rssHandle and stops further checks, in this order: network type, empty account, empty password,
 * account shorter than five characters. A wait dialog is opened only after checkLoginStatus
 * returns true.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.RssUtil;

class LoginClickListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  LoginClickListener(RssLoginActivity rssLoginActivity)
  {
    activity = rssLoginActivity;
  }

  public void onClick(View view)
  {
	  int networkType = RssUtil.getNetworkType(activity.connectivityManager);
    // A network type of 0 ends the click with the first message.
    if (networkType == 0)
    {
      activity.rssHandle.sendEmptyMessage(10020);
    }else
    {
    	String account = activity.accountInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString().trim();
        if ((account == null) || (account.length() == 0))
        {
          activity.rssHandle.sendEmptyMessage(10022);
        }else
        {
          if ((password == null) || (password.length() == 0))
          {
            activity.rssHandle.sendEmptyMessage(10023);
          }else
          {
          	// Length counts the trimmed text, so " abcd " has 4 characters and is rejected here.
          	if (account.length() < 5)
              {
                activity.rssHandle.sendEmptyMessage(10021);
              }else
              {
            	  RssForwardMicroData.getInstance().setUin(
                      activity.accountInput.getText().toString()
                          .trim());
                  RssForwardMicroData.getInstance().setPassword(
                      activity.passwordInput.getText().toString()
                          .trim());
                  // The 30000 passed to showMessageDialog is used as given; the returned dialog is
                  // kept in waitDialog.
                  if(RssForwardMicroData.getInstance().checkLoginStatus())
                  {
                	activity.waitDialog  = RssBaseActivity.showMessageDialog(30000,"登录中",false , activity) ;
                  }

              }
          }
        }
    }
  }
}
