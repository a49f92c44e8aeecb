/*
 * Once register is called, listens for the four Wi-Fi P2P broadcasts, logs each one and acts only
 * on connection changes. From the broadcast's WifiP2pInfo it does one of three things. It starts
 * the socket server when this device owns the group, or connects as a client to the owner's
 * address, or shuts the sockets down when no group is formed or the info is missing. Call
 * unregister only after register with that context, because unregisterReceiver throws
 * IllegalArgumentException for a receiver that is not registered.
 */
package com.sophon.wifip2pclient.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import unnamed.SocketServer;
import unnamed.WifiLogger;

/** Receives the Wi-Fi P2P broadcasts and starts or stops its socket server as the connection changes. */
public class SophonWifiP2pReceiver extends BroadcastReceiver {
    private static final String TAG = "SophonWifiP2pReceiver";

    public final SocketServer socketServer;

    public SophonWifiP2pReceiver(SocketServer socketServer) {
        this.socketServer = socketServer;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiLogger.info(TAG, "onReceive() action:" + intent.getAction());
        // State, peer and device-change broadcasts are logged but otherwise ignored.
        if (!WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        // A group owner runs the server, a client connects to the owner, and a lost group closes the sockets.
        WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
        if (info != null && info.groupFormed && info.isGroupOwner) {
            socketServer.init();
        } else if (info != null && info.groupFormed) {
            socketServer.initClient(info.groupOwnerAddress.getHostAddress());
        } else {
            // A missing info extra is handled like a lost group.
            socketServer.unInit();
        }
    }
}
