/*
 * Dialog button handler whose only effect is closing the clicked dialog, leaving the activity's
 * state as it was.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseCancelListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    BaseCancelListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
