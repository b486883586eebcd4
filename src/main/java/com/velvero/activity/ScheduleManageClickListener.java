/*
 * Click handler that calls the schedule activity's openManageActivity for any click, whichever
 * view was clicked.
 */
package com.velvero.activity;

import android.view.View;

class ScheduleManageClickListener
implements View.OnClickListener {
    final RssOfflineScheduleActivity activity;

    ScheduleManageClickListener(RssOfflineScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openManageActivity();
    }
}
