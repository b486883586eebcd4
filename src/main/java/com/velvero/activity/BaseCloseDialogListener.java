/*
 * Dialog button handler that only dismisses the dialog it belongs to, with no other effect on the
 * activity.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseCloseDialogListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    BaseCloseDialogListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
