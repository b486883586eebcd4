/*
 * On click, makes the login activity's loginPanel visible and takes its captchaPanel out of the
 * layout with GONE.
 */
package com.velvero.activity;

import android.view.View;

class SwitchPanelListener
  implements View.OnClickListener
{
  SwitchPanelListener(RssLoginActivity rssLoginActivity)
  {
    activity = rssLoginActivity;
  }

  public void onClick(View view)
  {
    activity.loginPanel.setVisibility(View.VISIBLE);
    activity.captchaPanel.setVisibility(View.GONE);
  }
  
  final RssLoginActivity activity;
}
