package com.velvero.activity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Started by RssLanchActivity and stopped on logout. While it runs, the network and SD card
 * receivers are registered, so the app is told when either state changes.
 */
public class RssMobileStateListenerService extends Service
{
    private ConnectionChangeReceiver connectionReceiver = null;

    private SdCardChangeReceiver sdCardReceiver = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Media broadcasts carry a file: URI, so the filter must name that scheme.
        IntentFilter sdCardFilter = new IntentFilter();
        sdCardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        sdCardFilter.addDataScheme("file");
        sdCardReceiver = new SdCardChangeReceiver();
        registerReceiver(sdCardReceiver, sdCardFilter);
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(sdCardReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
