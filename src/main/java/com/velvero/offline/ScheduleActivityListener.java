/*
 * Adapts controller events to AbsOfflineScheduleActivity by calling one hook per event.
 * onModeChanged drops the mode value, so the activity's error hook cannot tell a user stop from a
 * network or card failure.
 */
package com.velvero.offline;

import com.velvero.controller.OfflineController.OfflineControllerListener;

class ScheduleActivityListener implements OfflineControllerListener {

    final AbsOfflineScheduleActivity activity;

    ScheduleActivityListener(AbsOfflineScheduleActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onStart() {
        activity.onScheduleStart();
    }

    @Override
    public void onModeChanged(int newMode) {
        activity.onScheduleError();
    }

    @Override
    public void onItemUpdated(RssOfflineData item) {
        activity.onItemChanged(item);
    }

    @Override
    public void onDataChanged() {
        activity.onScheduleDataChanged();
    }

    @Override
    public void onReset() {
        activity.onScheduleReset();
    }

}
