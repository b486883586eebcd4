/*
 * Confirms image downloading for one source. It writes 2 to both the RSS_DOWNLOAD_IMAGE_KEY
 * preference and the offlineFlag of setting row 1, closes the dialog, then calls back into the
 * activity with the source given at construction.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.velvero.database.RssSettingDAO;
import com.velvero.database.RssSettingData;
import com.velvero.database.RssSourceData;

class HomeDownloadImageConfirmListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    final RssSourceData source;

    HomeDownloadImageConfirmListener(RssHomeActivity p_activity, RssSourceData p_source)
    {
        activity = p_activity;
        this.source = p_source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("RSS_DOWNLOAD_IMAGE_KEY", 2);
        editor.commit();
        // A fresh RssSettingData with only id and offlineFlag set is saved, so its other fields
        // keep their defaults.
        RssSettingData settings = new RssSettingData();
        settings.id = 1;
        settings.offlineFlag = 2;
        RssSettingDAO.getInstance().save(settings);
        dialog.dismiss();
        // This runs after both writes, so the callback sees the new setting.
        activity.onImageDownloadConfirmed(source);
    }
}
