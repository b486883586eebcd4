package com.velvero.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

class ShowProcessDialogListener
  implements View.OnClickListener
{
  final RssLoginActivity activity;

  ShowProcessDialogListener(RssLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  /**
   * Every click builds a new process dialog, replacing activity.processDialog, and rebinds both
   * buttons. The inflated layout must contain both button ids, or findViewById returns null and
   * setOnClickListener throws.
   */
  public void onClick(View view)
  {
    activity.processDialog = new RssProcessDialog(activity.context, 2131099649);
    activity.inflater = LayoutInflater.from(activity.context);
    View dialogView = activity.inflater.inflate(2130903048, null);
    activity.processDialog.setContentView(dialogView);
    activity.thirdButton = ((Button)dialogView.findViewById(2131427379));
    activity.fourthButton = ((Button)dialogView.findViewById(2131427380));
    activity.thirdButton.setOnClickListener(activity.actionListener);
    activity.fourthButton.setOnClickListener(activity.otherListener);
    activity.processDialog.show();
  }
}
