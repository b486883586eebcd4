/*
 * Runs offline downloading on the IntentService worker thread, taking the shared
 * OfflineController's pending items one at a time and fetching each item's data and then its image
 * URLs. Status changes are not applied on the worker. It posts numbered messages to
 * OfflineServiceHandler, which applies them to the controller on the main thread.
 * OfflineServiceListener reacts to controller events by drawing or cancelling notifications and by
 * setting stopped. onStart must fill in the context, managers and controller before super.onStart
 * passes the intent on.
 */
package com.velvero.offline;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.activity.RssOfflineScheduleActivity;
import com.velvero.controller.OfflineController;
import com.velvero.controller.OfflineController.OfflineControllerListener;
import com.velvero.model.bl.impl.RssOfflineBLImpl;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import java.util.List;

/** 离线下载服务 */
public class OfflineService extends IntentService {

    public OfflineService() {
        super("OfflineService");
    }

    /**
     * Package-visible so the handler and listener can reach it; null until onStart.
     */
    OfflineController controller = null;

    /** 服务停止标记 */
    boolean stopped = false;

    Context context;
    private Notification notification;
    private NotificationManager notificationManager;
    private ConnectivityManager connectivityManager;

    /**
     * Created with no Looper at field init, so it binds to the main thread that constructs the
     * service, and the worker's messages are handled there.
     */
    private Handler handler = new OfflineServiceHandler(this);
    private OfflineControllerListener controllerListener = new OfflineServiceListener(this);

    /**
     * Must run after showStartNotification has built notification. Reusing id 1 replaces the
     * ongoing notification, e.g. total 10 and downloaded 3 shows "3/10" with the bar at 3 of 10.
     */
    final void updateProgressNotification(RssOfflineData item, int total, int downloaded) {
        Log.info("test", "更新Toolbar");
        notification.contentView.setTextViewText(R.id.download_item_text, "正在离线下载："
                + item.getTitle());
        notification.contentView.setTextViewText(R.id.text, downloaded + "/" + total);
        notification.contentView.setProgressBar(R.id.download_item_progress, total, downloaded, false);
        notificationManager.notify(1, notification);
    }

    /**
     * Uses id 2 so it sits beside the ongoing id 1. FLAG_UPDATE_CURRENT makes a repeat replace the
     * earlier intent's extras, so tapping opens the schedule with the latest list under
     * REMOTE_LIST.
     */
    final void showResultNotification(String title, String text) {
        Notification notification = new Notification(R.drawable.ic_action_download, title,
                                                    java.lang.System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent alertintent = new Intent(context, RssOfflineScheduleActivity.class);
        alertintent.putExtra("REMOTE_LIST", controller.getDataList());
        PendingIntent pendingintent = PendingIntent.getActivity(context, 2, alertintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, text, pendingintent);
        notificationManager.notify(2, notification);
    }

    /**
     * 根据当前网络状态或SD卡状态判断是否需要继续下载
     * @return true 停止 false正常
     */
    private boolean shouldStop() {
        // The checks run in order: network, card present, card full. Only the first failing one
        // posts its code (4, 5 or 6), which the handler turns into mode 1, 2 or 3. stopped alone
        // also ends the loop, e.g. after a user stop.
        boolean stop = false;
        if (RssUtil.getNetworkType(connectivityManager) == 0) {
            Log.debug("test", "网络连接已断开");
            handler.sendEmptyMessage(4);
            stop = true;
        } else if(!RssUtil.isSdCardAvailable()) {
            Log.debug("test", "SD卡已拔出");
            handler.sendEmptyMessage(5);
            stop = true;
        } else if(RssUtil.isSdCardFull()) {
            Log.debug("test", "SD卡已满");
            handler.sendEmptyMessage(6);
            stop = true;
        }
        return stop || stopped;
    }

    /** 表示“正在下载”的标签 */
    final void showStartNotification() {
        /* 清空所有下载时的通知 */
        notificationManager.cancelAll();
        notification =
                new Notification(R.drawable.ic_action_download, "正在离线下载", java.lang.System.currentTimeMillis());
        // The ongoing flag keeps the progress notification in place while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent scheduleIntent = new Intent(this, RssOfflineScheduleActivity.class);
        notification.contentIntent = PendingIntent.getActivity(context, 1, scheduleIntent, 0);
        notification.contentView = new RemoteViews(getApplication().getPackageName(),
                R.layout.download_notification);
        notification.contentView.setTextViewText(R.id.download_item_text, "");
        notification.contentView.setTextViewText(R.id.text, "");
        notification.contentView.setProgressBar(R.id.download_item_progress, 100, 0, false);
        notificationManager.notify(1, notification);
        // Stays 1 while notification id 1 is shown; cancelNotification sets it back to 0.
        RssContant.visibleCount = 1;
        Toast.makeText(context, "正在离线下载", Toast.LENGTH_SHORT).show();
    }

    /** 取消状态栏通知 */
    final void cancelNotification() {
        notificationManager.cancel(1);
        RssContant.visibleCount = 0;
    }

    @Override
    public void onDestroy() {
        // Removing the listener first means no later controller event can redraw the notification
        // that is about to be cancelled.
        controller.removeListener(controllerListener);
        cancelNotification();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RssOfflineBLImpl offlineBL = (RssOfflineBLImpl) RssOfflineBLImpl.getInstance();
        offlineBL.setContext(context);
        // The loop ends when shouldStop reports true or the controller has no pending item left.
        while(!shouldStop()) {
            RssOfflineData item = controller.nextPendingData();
            if (null == item) {
                break;
            }
            Message msg = Message.obtain();
            msg.obj = item;
            // Message codes: 0 = item started, 1 = image progress, 2 = item done, 3 = run
            // finished.
            msg.what = 0;
            handler.sendMessage(msg);
            Log.info("test", "------------正在下载：" + item.getTitle());
            List<String> imgList = offlineBL.fetchOfflineData(item);
            // 取出所有图片地址
            if (null!=imgList && imgList.size() != 0) {
                Log.info("test", "图片数量：" + imgList.size());
                int totalImgCount = imgList.size();
                for (int count = 0; count < totalImgCount; count++ ) {
                    // Once canEnqueue is true for the item, its remaining images are skipped; the
                    // handler drops that item's messages by the same test.
                    if (controller.canEnqueue(item)) {
                        break;
                    } else {
                        Log.info("test","---正在下载图片：" + count);
                        offlineBL.isUrlAvailable(imgList.get(count));
                        Message message = Message.obtain();
                        message.obj = item;
                        message.what = 1;
                        // E.g. with 12 images, the third sends arg1 3 and arg2 12. arg2 is never 0
                        // because this loop only runs for a non-empty list.
                        message.arg1 = count + 1; // 已下载的图片个数
                        message.arg2 = totalImgCount; // 图片总数
                        handler.sendMessage(message);
                    }
                }
            }
            // Sent even when the image loop broke early or there were no images.
            Message msg2 = Message.obtain();
            msg2.obj = item;
            msg2.what = 2;
            handler.sendMessage(msg2);
        }
        // Posted however the loop ended; the handler ignores it once stopped is set.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Setup comes before super.onStart, which queues the intent for onHandleIntent, and that
        // method needs context and controller.
        context = getApplicationContext();
        notificationManager
        = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        controller = OfflineController.getInstance(context);
        /** 加入监听器 */
        controller.addListener(controllerListener);
        // Fires the listener's onStart, which shows the start notification, so the listener must
        // be added before this call.
        controller.notifyStart();
        super.onStart(intent, startId);
    }

}
