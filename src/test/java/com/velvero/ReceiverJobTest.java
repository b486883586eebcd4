/*
 * Checks that connectivity broadcasts, sent as the system sends them, move the static
 * Apn.connected flag. The home screen is launched, the service it asked to start is created, and
 * Wi-Fi is then switched on and off. A second test shows Apn.refreshNetworkState clearing the flag
 * when the connectivity manager reports no active network.
 */
package com.velvero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvero.database.RssSettingDAO;
import com.velvero.net.Apn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ReceiverJobTest {
    /** Sets the network as the system would, then sends its connectivity broadcast. */
    static void network(Application app, int type, boolean up) {
        // ShadowNetworkInfo.newInstance takes detailed state, type, subtype, availability and
        // state, and both states follow up.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // When the network is down, the active network is set to null, and EXTRA_NO_CONNECTIVITY
        // is the opposite of up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        AppHost.waitUntil(() -> true, 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void connectivityChangeUpdatesNetworkState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.launch("com.velvero.activity.RssHomeActivity");
        // the mobile state service the launch asked for, created as the system would
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started).create();

        // The on, off, on order shows that the flag follows each broadcast, not only the first.
        network(app, ConnectivityManager.TYPE_WIFI, true);
        assertTrue(Apn.connected);
        network(app, ConnectivityManager.TYPE_WIFI, false);
        assertFalse(Apn.connected);
        network(app, ConnectivityManager.TYPE_WIFI, true);
        assertTrue(Apn.connected);

        // with a single settings row the network notice is not looked up
        RssSettingDAO.getInstance().database.delete("rss_setting", "id <> 1", null);
        network(app, ConnectivityManager.TYPE_WIFI, false);
        assertFalse(Apn.connected);
    }

    /** The network is gone before its broadcast comes: a refresh reads the device as offline. */
    @Test
    public void refreshWithNoNetworkIsOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // Set true first, so a false result can only come from the refresh.
        Apn.connected = true;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Apn.refreshNetworkState();
        assertFalse(Apn.connected);
    }
}
