/*
 * Turns controller events into the service's notifications and toasts. Start shows the ongoing
 * notification, and data changes refresh its progress. Reset replaces it with a completion notice.
 * Any mode change marks the service stopped, which ends the worker loop.
 */
package com.velvero.offline;

import android.widget.Toast;

import com.velvero.controller.OfflineController.OfflineControllerListener;

class OfflineServiceListener implements OfflineControllerListener {

    final OfflineService service;

    OfflineServiceListener(OfflineService offlineService) {
        service = offlineService;
    }

    @Override
    public void onStart() {
        service.showStartNotification();
    }

    @Override
    public void onModeChanged(int newMode) {
        // Set before anything else so shouldStop ends the worker loop and the handler drops
        // further messages. Mode 0 gets only a toast; modes other than 0 to 3 stop silently.
        service.stopped = true;
        service.cancelNotification();
        switch (newMode) {
        case 0:
            Toast.makeText(service.context, "离线下载已停止", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            service.showResultNotification("离线下载已停止", "当前无网络，离线下载已停止");
            Toast.makeText(service.context, "当前无网络，离线下载已停止", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            service.showResultNotification("离线下载已停止", "内存卡已拔出，离线下载已停止");
            Toast.makeText(service.context, "内存卡已拔出，离线下载已停止", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            service.showResultNotification("离线下载已停止", "内存卡已满，离线下载已停止");
            Toast.makeText(service.context, "内存卡已满，离线下载已停止", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onItemUpdated(RssOfflineData item) {
    }

    @Override
    public void onDataChanged() {
        // E.g. 3 finished of 10 listed with a current item shows "3/10". With no current item,
        // nothing is redrawn.
        int downloadedCount = service.controller.countFinished();
        int totalCount = service.controller.getDataList().size();
        RssOfflineData item = service.controller.getCurrentData();
        if (item != null) {
            service.updateProgressNotification(item, totalCount, downloadedCount);
        }
    }

    @Override
    public void onReset() {
        service.cancelNotification();
        // Replaces the ongoing notification with one that opens the schedule screen.
        service.showResultNotification("离线下载已完成", "离线下载完成，您可以在无网络的环境下直接阅读文章");
        Toast.makeText(service.context, "离线下载完成", Toast.LENGTH_SHORT).show();
    }

}
