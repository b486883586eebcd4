/*
 * Touch listener that swallows every touch; returning true keeps the view's own onTouchEvent from
 * running, so its clicks and long clicks never fire.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class BaseConsumeTouchListener implements View.OnTouchListener
{
    final RssBaseActivity activity;

    BaseConsumeTouchListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
