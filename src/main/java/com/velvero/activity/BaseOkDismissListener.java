/*
 * Confirm-style dialog button handler whose whole action is dismissing the dialog; no state
 * changes.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseOkDismissListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    BaseOkDismissListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
