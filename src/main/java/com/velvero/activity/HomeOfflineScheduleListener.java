package com.velvero.activity;

import android.content.DialogInterface;
import android.content.Intent;

class HomeOfflineScheduleListener implements DialogInterface.OnClickListener
{
    final RssHomeActivity activity;

    HomeOfflineScheduleListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The intent is built from applicationContext but started by the activity, so no new-task flag is
        // needed.
        Intent configurationIntent = new Intent(activity.applicationContext, RssOfflineScheduleActivity.class);
        activity.startActivity(configurationIntent);
    }
}
