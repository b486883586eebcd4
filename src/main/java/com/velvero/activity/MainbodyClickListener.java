/*
 * Click handler that calls forward() on the mainbody activity's currentHolder as it is at click
 * time.
 */
package com.velvero.activity;

import android.view.View;

class MainbodyClickListener
  implements View.OnClickListener
{
  final RssMainbodyActivity activity;

  MainbodyClickListener(RssMainbodyActivity mainbodyActivity)
  {
    activity = mainbodyActivity;
  }

  public void onClick(View view)
  {
    activity.currentHolder.forward();
  }
}
