/*
 * Click handler that dismisses the login activity's processDialog, whichever view was clicked.
 */
package com.velvero.activity;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  DismissClickListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  public void onClick(View view)
  {
    activity.processDialog.dismiss();
  }
}
