/*
 * Routes taps on the photo screen's menu to the matching photo action on the activity, then closes
 * the menu.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velvero.util.RssMenuOnItemTouchListener;

class MainbodyPhotoMenuItemListener extends RssMenuOnItemTouchListener
{
    final RssMainbodyPhotoActivity activity;

    MainbodyPhotoMenuItemListener(RssMainbodyPhotoActivity p_activity, int[] param)
    {
        super(param);
        activity = p_activity;
    }

    @Override
    public void onItemClicked(int position, View item, MotionEvent event)
    {
        // Positions 0 to 3 map to forward, save, caption toggle and opening the link. Any other
        // position only hides the menu.
        switch (position)
        {
            case 0:
                activity.forwardPhoto();
                break;
            case 1:
                activity.savePhoto();
                break;
            case 2:
                activity.toggleCaption();
                break;
            case 3:
                activity.openNewsUrl();
                break;
        }
        // The menu is dismissed after the action call returns, so it is still showing while
        // forwardPhoto and the other actions run.
        activity.menu.dismiss();
    }
}
