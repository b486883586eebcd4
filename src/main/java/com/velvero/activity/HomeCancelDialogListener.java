/*
 * Dialog cancel handler for the home screen that only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class HomeCancelDialogListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeCancelDialogListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
