/*
 * Cancels an APK download from a dialog button. It stops RssApkDownloadCMD, closes the dialog,
 * resets the activity's progress counter, deletes any partly written RssReader.apk and then sends
 * message 2001 to the activity's rssHandle.
 */
package com.velvero.activity;

import android.content.DialogInterface;

import com.velvero.command.RssApkDownloadCMD;
import com.velvero.util.RssUtil;

import java.io.File;

class ApkDownloadCancelListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    ApkDownloadCancelListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RssApkDownloadCMD.cancel();
        dialog.dismiss();
        activity.progressCount = 0;
        // This is the same base-path file that ApkInstallListener hands to the installer, so
        // deleting it keeps an incomplete download from being offered for install later.
        File file = new File(RssUtil.getBasePath() + "RssReader.apk");
        if (file.exists())
        {
            file.delete();
        }
        activity.rssHandle.sendEmptyMessage(2001);
    }
}
