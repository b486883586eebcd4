/*
 * Keeps the device's current network route in static fields that Http and the NetClient workers
 * read before each request. refreshNetworkState asks the ConnectivityManager for the active
 * network and passes it to applyNetworkInfo, which classifies it: Wi-Fi and the listed net-style
 * APN names mean a direct connection, while any other mobile APN uses the system default proxy
 * when one is set. apnType records the result (4 for Wi-Fi, 1 for direct, 2 for proxied). The
 * fields keep their last values when a refresh returns before reading network info or throws.
 */
package com.velvero.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;

public class Apn {
    public static int apnType;
    public static boolean connected;
    public static String cmNetApn;
    public static String cmWapApn;
    public static String ctNetApn;
    public static String ctWapApn;
    public static String proxyHost;
    public static byte proxyMode;
    public static int proxyPort;
    public static String threeGNetApn;
    public static String threeGWapApn;
    public static String uniNetApn;
    public static String uniWapApn;
    public static boolean useProxy;

    static {
        apnType = 4;
        connected = false;
        ctNetApn = "ctnet";
        ctWapApn = "ctwap";
        cmNetApn = "cmnet";
        cmWapApn = "cmwap";
        uniNetApn = "uninet";
        uniWapApn = "uniwap";
        threeGNetApn = "3gnet";
        threeGWapApn = "3gwap";
        proxyHost = null;
        proxyPort = 80;
        proxyMode = 0;
        useProxy = false;
    }

    /**
     * connected is stored first, so it holds even if classification later throws. Matching uses
     * the trimmed extra info and ignores case, so " CMNET " matches cmNetApn and gives apnType 1
     * with no proxy.
     */
    public static void applyNetworkInfo(NetworkInfo networkInfo, boolean isConnected) {
        connected = isConnected;
        if (networkInfo == null) {
            if (!isConnected) return;
        }
        try {
            int type = networkInfo.getType();
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo == null) {
                // With no extra info none of the APN names below can match, so a non-Wi-Fi network
                // goes on to the proxy check, which replaces this 0 with 2 or 1.
                apnType = 0;
            } else {
                extraInfo = extraInfo.trim();
            }
            if (type == ConnectivityManager.TYPE_WIFI) {
                apnType = 4;
                useProxy = false;
                return;
            }

            label0:
            {
                if (!threeGNetApn.equalsIgnoreCase(extraInfo)) {
                    if (!uniNetApn.equalsIgnoreCase(extraInfo)) break label0;
                }

                apnType = 1;
                useProxy = false;
                return;
            }

            if (ctNetApn.equalsIgnoreCase(extraInfo)) {
                apnType = 1;
                useProxy = false;
                return;
            }

            if (cmNetApn.equalsIgnoreCase(extraInfo)) {
                apnType = 1;
                useProxy = false;
                return;
            }

            // Any mobile APN not named above falls back to the system-wide default proxy; a null
            // or empty host means none is set and leads to a direct connection with apnType 1.
            proxyHost = Proxy.getDefaultHost();
            proxyPort = Proxy.getDefaultPort();

            if (proxyHost != null) {
                if (!"".equals(proxyHost)) {
                    apnType = 2;
                    useProxy = true;

                    // One specific host selects proxyMode 1, the only mode in which NetThread
                    // routes through an explicit java.net.Proxy.
                    if ("10.0.0.200".equals(proxyHost)) {
                        proxyMode = 1;
                    } else {
                        proxyMode = 0;
                    }
                    return;
                }
            }

            apnType = 1;
            useProxy = false;
            return;
        } catch (Exception e) {
            // The error is logged and every field keeps whatever value it had when the exception
            // was thrown.
            Log.errorWithThrowable("APN", null, e);
        }
    }

    /**
     * If there is no context or no service, this returns and the previous state is kept. No active
     * network, or an unavailable one, leaves the device not connected.
     */
    public static void refreshNetworkState() {
        Context context;
        context = BaseApplicationImpl.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }

        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

        if (connectivityManager == null) {
            return;
        }

        NetworkInfo networkInfo;
        networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            connected = false;
            return;
        }

        if (!networkInfo.isAvailable()) {
            connected = false;
            return;
        }

        // The info's own isConnected is passed on, so an available network that is not yet
        // connected sets connected to false but still updates the APN and proxy fields.
        applyNetworkInfo(networkInfo, networkInfo.isConnected());
    }
}
