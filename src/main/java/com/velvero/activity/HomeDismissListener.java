/*
 * Dialog button handler for the home screen that closes the dialog and does nothing more.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeDismissListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
