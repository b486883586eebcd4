/*
 * Opens the system package installer for the downloaded RssReader.apk when the dialog button is
 * pressed. It sends an ACTION_VIEW intent through the owning activity, with the file URI paired
 * with the APK MIME type.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velvero.RssContant;
import com.velvero.util.RssUtil;

import java.io.File;

class ApkInstallListener implements DialogInterface.OnClickListener
{
    final RssBaseActivity activity;

    ApkInstallListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is taken from the base path, where RssHttpNewVersionTask saved it. The file must
        // already exist there.
        if (RssUtil.isSdCardAvailable())
        {
            // The package-archive MIME type is what routes a view intent for this file to the
            // installer rather than to another viewer.
            intent.setDataAndType(Uri.fromFile(new File(RssUtil.getBasePath() + "RssReader.apk")),
                    "application/vnd.android.package-archive");
        }
        else
        {
            intent.setDataAndType(Uri.fromFile(new File(RssUtil.getBasePath() + "RssReader.apk")),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
