/*
 * Dialog confirm handler that runs activity.logout; it does not dismiss the dialog itself.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class HomeDialogConfirmListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeDialogConfirmListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.logout();
    }
}
