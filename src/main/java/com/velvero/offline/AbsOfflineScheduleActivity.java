/*
 * Base for a screen that shows offline download progress. onCreate fetches the shared
 * OfflineController and registers a ScheduleActivityListener, which forwards each controller event
 * to one of the abstract hooks. Subclasses drive the download only through the final wrappers,
 * each a one-line call on the controller. The listener is removed again in onDestroy.
 */
package com.velvero.offline;

import android.os.Bundle;

import com.velvero.activity.RssBaseActivity;
import com.velvero.controller.OfflineController;
import com.velvero.controller.OfflineController.OfflineControllerListener;

import java.util.ArrayList;

public abstract class AbsOfflineScheduleActivity extends RssBaseActivity {

    /** 离线下载控制器实例 */
    private OfflineController controller = null;

    /** 控制器监听器 */
    private OfflineControllerListener controllerListener = new ScheduleActivityListener(this);

    /** 更新列表 */
    protected final void updateList(ArrayList newList) {
        // Like every wrapper here, this needs onCreate to have run first, since controller is null
        // until then.
        controller.setDataList(newList);
    }

    /**
     * These hooks are called from ScheduleActivityListener: onStart shows progress, item updates
     * go to onItemChanged, data changes to onScheduleDataChanged, reset to onScheduleReset, and every mode
     * change to onScheduleError.
     */
    protected abstract void onScheduleStart();
    protected abstract void onItemChanged(RssOfflineData item);
    protected abstract void onScheduleDataChanged();
    protected abstract void onScheduleReset();
    protected abstract void onScheduleError();

    /** 取消一条源的下载：该行的删除按钮把它标为已取消 */
    public final void downloadItem(RssOfflineData downloadItem) {
        // Despite the comment above, the code only hands the item to controller.markFinished.
        controller.markFinished(downloadItem);
    }

    /** 开始下载，即将列表加入控制器队列中 */
    public final void downloadList(ArrayList newList) {
        controller.loadData(newList);
    }

    /** 停止下载 */
    public final void stopDownload() {
        // OfflineServiceListener treats mode 0 as a plain stop: it shows a toast and no result
        // notification.
        controller.changeMode(0);
    }

    /** 获取已下载的源个数 */
    protected final int getDownloadCount() {
        // This count is also the numerator OfflineServiceListener shows in the notification, as in
        // "3/10".
        return controller.countFinished();
    }

    /** 是否正在下载 */
    public final boolean isDownloading() {
        return controller.isLoaded();
    }

    /** 获取远程数据列表 */
    public final ArrayList getRemoteList() {
        return controller.getDataList();
    }

    /** 获取当前数据 */
    protected final RssOfflineData getCurrentItem() {
        return controller.getCurrentData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = OfflineController.getInstance(getApplicationContext());
        /** 添加监听器 */
        controller.addListener(controllerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /** 移除监听器 */
        controller.removeListener(controllerListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
