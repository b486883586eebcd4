/*
 * Initialises the Renren and SinaWeibo share helpers, in that order, handing each the application
 * context rather than the launch activity.
 */
package com.velvero.activity;

import com.velvero.forward.Renren;
import com.velvero.forward.SinaWeibo;

class ShareSdkInitRunnable implements Runnable
{
    final RssLanchActivity activity;

    ShareSdkInitRunnable(RssLanchActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void run()
    {
        Renren.initialize(activity.getApplicationContext());
        SinaWeibo.initialize(activity.getApplicationContext());
    }
}
