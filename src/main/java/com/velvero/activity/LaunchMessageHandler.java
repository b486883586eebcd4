/*
 * Handler for the launch activity that drops every message it receives, since handleMessage is
 * empty.
 */
package com.velvero.activity;

import android.os.Message;

class LaunchMessageHandler extends RssHandle
{
    final RssLanchActivity activity;

    LaunchMessageHandler(RssLanchActivity p_activity, int param)
    {
        super(param);
        activity = p_activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
    }

}
