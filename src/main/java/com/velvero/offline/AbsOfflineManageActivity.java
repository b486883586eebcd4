/*
 * On the back key, reloads the stored offline list and hands it to the shared OfflineController's
 * retainData before the default back handling runs.
 */
package com.velvero.offline;

import android.os.Bundle;

import com.velvero.activity.RssBaseActivity;
import com.velvero.controller.OfflineController;

import java.util.ArrayList;

public abstract class AbsOfflineManageActivity extends RssBaseActivity {

    private OfflineController controller = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = OfflineController.getInstance(getApplicationContext());
    }

    @Override
    public boolean isBackKeyEnabled() {
        /** 把已存储的离线数据列表作参数 */
        ArrayList newData = RssOfflineData.loadOfflineList(getApplicationContext());
        // A fresh list is read on every back press, so the controller gets the current stored list
        // rather than one cached at onCreate.
        controller.retainData(newData);
        return super.isBackKeyEnabled();
    }
}
