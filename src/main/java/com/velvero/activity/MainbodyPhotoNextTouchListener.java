/*
 * Touch listener that never consumes events; returning false lets the view's own touch and click
 * handling still run.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class MainbodyPhotoNextTouchListener implements View.OnTouchListener
{
    final RssMainbodyPhotoActivity activity;

    MainbodyPhotoNextTouchListener(RssMainbodyPhotoActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
