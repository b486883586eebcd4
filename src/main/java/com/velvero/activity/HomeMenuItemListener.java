/*
 * Routes taps on the home menu to the activity: positions 0 to 3 start an offline download, open
 * settings, toggle night mode or ask to exit. The menu is dismissed after every tap, including
 * positions that match no case.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.util.RssMenuOnItemTouchListener;

class HomeMenuItemListener extends RssMenuOnItemTouchListener
{
    final RssHomeActivity activity;

    HomeMenuItemListener(RssHomeActivity p_activity, int[] param)
    {
        super(param);
        activity = p_activity;
    }

    @Override
    public void onItemClicked(int position, View item, MotionEvent event)
    {
        switch (position)
        {
            case 0:
                activity.startOfflineDownload();
                break;
            case 1:
                activity.openSettings();
                break;
            case 2:
                activity.toggleNightMode();
                break;
            case 3:
                activity.confirmExit();
                break;
        }
        activity.menu.dismiss();
    }
}
