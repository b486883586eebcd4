/*
 * Starts an update from a dialog button. It closes the dialog, shows the update progress dialog
 * with both the counter and the bar set to zero, and then runs ApkUpdateRunnable on a new thread.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class BaseResetSyncListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    BaseResetSyncListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.showUpdateProgressDialog();
        activity.progressCount = 0;
        activity.progressDialog.setProgress(0);
        // Progress is reset before the thread starts, so the worker never sees a count left from
        // an earlier run; the runnable receives this listener, not the activity.
        new Thread(new ApkUpdateRunnable(this)).start();
    }
}
