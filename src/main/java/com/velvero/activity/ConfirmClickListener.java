/*
 * Dialog button handler that stops the activity's toggle button from taking clicks and then has
 * the activity download the item list given at construction, whichever dialog button it is
 * attached to.
 */
package com.velvero.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class ConfirmClickListener
implements DialogInterface.OnClickListener {
    final RssOfflineScheduleActivity activity;
    final ArrayList items;

    ConfirmClickListener(RssOfflineScheduleActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.toggleButton.setClickable(false);
        this.activity.downloadList(this.items);
    }
}
