/*
 * Resolves the fixed host feeds.example and, when a result comes back, saves it under
 * RSS_SERVER_BACKUP_URL in the launch activity's preferences.
 */
package com.velvero.activity;

import com.velvero.util.RssUtil;

class BackupServerUrlRunnable implements Runnable
{
    final RssLanchActivity activity;

    BackupServerUrlRunnable(RssLanchActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void run()
    {
        StringBuffer result = RssUtil.resolveHost("feeds.example");
        // A null result leaves any value saved earlier untouched.
        if (result != null)
        {
            activity.prefs.edit().putString("RSS_SERVER_BACKUP_URL", result.toString()).commit();
        }
    }
}
