/*
 * On click, builds a new RssProcessDialog from the login_logout_dialog layout and stores it and
 * its two buttons on the login activity. It wires the OK button to actionListener and the cancel
 * button to otherListener, then shows the dialog. Each click replaces activity.processDialog, the
 * field that DismissClickListener dismisses.
 */
package com.velvero.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.velvero.R;

class ShowProcessDialogListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  ShowProcessDialogListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  public void onClick(View view)
  {
    activity.processDialog = new RssProcessDialog(activity.context, R.style.ProcessDialog);
    activity.inflater = LayoutInflater.from(activity.context);
    View dialogView = activity.inflater.inflate(R.layout.login_logout_dialog, null);
    activity.processDialog.setContentView(dialogView);
    activity.thirdButton = ((Button)dialogView.findViewById(R.id.logout_dialog_ok));
    activity.fourthButton = ((Button)dialogView.findViewById(R.id.logout_dialog_cancel));
    activity.thirdButton.setOnClickListener(activity.actionListener);
    activity.fourthButton.setOnClickListener(activity.otherListener);
    activity.processDialog.show();
  }
}
