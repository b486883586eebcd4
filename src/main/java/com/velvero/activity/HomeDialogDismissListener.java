/*
 * Home-screen dialog button handler that dismisses the dialog and leaves everything else
 * unchanged.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class HomeDialogDismissListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeDialogDismissListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
