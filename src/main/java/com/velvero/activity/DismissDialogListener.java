/*
 * Dialog button handler that closes the dialog whose button was pressed, whichever button it was.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final RssLoginActivity activity;

  DismissDialogListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
