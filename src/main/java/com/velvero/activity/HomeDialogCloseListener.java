/*
 * Dialog close handler for the home screen whose only action is dismissing the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class HomeDialogCloseListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeDialogCloseListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
