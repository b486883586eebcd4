/*
 * Dialog button handler for the channel screen that dismisses the dialog and nothing more.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class ChannelDismissListener implements DialogInterface.OnClickListener
{
    final RssChannelActivity activity;

    ChannelDismissListener(RssChannelActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
