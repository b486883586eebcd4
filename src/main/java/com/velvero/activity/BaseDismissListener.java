/*
 * Dialog button handler that dismisses its dialog and does nothing else with the stored activity.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseDismissListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    BaseDismissListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
