/*
 * Thread that runs the channel activity's loadSourcesForGroups away from the thread that starts
 * it.
 */
package com.velvero.activity;

class RefreshThread extends Thread {
	final RssChannelActivity activity;

	RefreshThread(RssChannelActivity rsschannelactivity)
	{
		activity = rsschannelactivity;
	}

	@Override
	public void run()
	{
		activity.loadSourcesForGroups();
	}
}
