/*
 * Reacts to connectivity broadcasts by updating Apn, switching RssOfflineCMD between online and
 * offline according to the RSS_OFFLINE_KEY preference, and clearing HttpClient's proxy. It then
 * notifies RssContant.mainHandle with message 8000 and with message 40001 carrying the network
 * type. The whole broadcast is ignored while mainHandle is null. onReceive loads prefs before
 * calling shouldWorkOffline, which depends on it.
 */
package com.velvero.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.velvero.RssContant;
import com.velvero.command.RssOfflineCMD;
import com.velvero.net.Apn;
import com.velvero.net.HttpClient;
import com.velvero.util.RssUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private SharedPreferences prefs = null;

    /**
     * Mode 1 means offline only on Wi-Fi (type 2). Mode 2 means offline on any available network.
     * Any other mode, 0 by default, never forces offline. For example, mode 2 on mobile gives type
     * 1, so the result is true. Relies on prefs having been loaded by onReceive.
     */
    public boolean shouldWorkOffline(NetworkInfo info) {
    	int mode = prefs.getInt("RSS_OFFLINE_KEY", 0);
    	if (mode == 1 &&
    			getNetworkType(info) == 2) {
    		return true;
    	} else if (mode == 2 &&
    		getNetworkType(info) > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Maps the network to 0 for null or unavailable, 1 for mobile, 2 for Wi-Fi and 3 for any other
     * type.
     */
    public int getNetworkType(NetworkInfo networkInfo)
    {
        int type = 0;
        if (networkInfo == null || !networkInfo.isAvailable())
            type = 0;
        else
        {
            int typeInt = networkInfo.getType();
            if (ConnectivityManager.TYPE_MOBILE == typeInt)
                type = 1;
            else if (ConnectivityManager.TYPE_WIFI == typeInt)
                type = 2;
            else
                type = 3;
        }
        return type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (RssContant.mainHandle == null)
    		return;

    	prefs = context.getSharedPreferences("AIREADER_setting",
				Activity.MODE_PRIVATE);
    	NetworkInfo apnInfo = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    	if (apnInfo != null && apnInfo.isConnected()) {
    		Apn.applyNetworkInfo(apnInfo, true);
    	} else {
    		Apn.applyNetworkInfo(apnInfo, false);
    	}
        
        // Goes offline only when offline is enabled, the network is currently marked available and
        // the policy says offline. Goes online only when all three are reversed. Mixed cases leave
        // the state unchanged.
        if (RssUtil.isOfflineEnabled() &&
        		RssOfflineCMD.getInstance().isNetworkAvailable() &&
        		shouldWorkOffline(
        				apnInfo)) {
            RssOfflineCMD.getInstance().setOnline(false);
        } else if (!RssUtil.isOfflineEnabled() &&
        		!RssOfflineCMD.getInstance().isNetworkAvailable() &&
        		!shouldWorkOffline(
        				apnInfo)) {
            RssOfflineCMD.getInstance().setOnline(true);
        }
        
        HttpClient.proxyAddress = null;
        RssContant.mainHandle.sendEmptyMessage(8000);
        
        // Send network type msg.
        int net_type = getNetworkType(apnInfo);
        // arg1 carries the type code, so a Wi-Fi broadcast arrives with arg1 = 2.
        Message msg = new Message();
        msg.arg1 = net_type;
        msg.what = 40001;
        RssContant.mainHandle.sendMessage(msg);
    }
}
