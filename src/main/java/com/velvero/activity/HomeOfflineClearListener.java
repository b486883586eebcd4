/*
 * Dialog button handler that switches the offline controller to mode 0 and then logs out, so the
 * mode change is made before logout runs.
 */
package com.velvero.activity;

import android.content.DialogInterface;

import com.velvero.controller.OfflineController;

class HomeOfflineClearListener implements DialogInterface.OnClickListener
{
    final OfflineController controller;

    final RssHomeActivity activity;

    HomeOfflineClearListener(RssHomeActivity p_activity, OfflineController p_controller)
    {
        activity = p_activity;
        this.controller = p_controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.changeMode(0);
        activity.logout();
    }
}
