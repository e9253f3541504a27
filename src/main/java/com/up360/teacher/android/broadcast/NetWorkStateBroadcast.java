/*
 * Turns system connectivity broadcasts into an app-level broadcast carrying a single connected or
 * disconnected flag. onReceive reads the current Wi-Fi and mobile states and reduces them to one
 * status. It compares that status with the one from the previous call, and only on a change calls
 * sendNetWorkStateBoradcast, which sends the action and extra that ReceiveNetworkBroadcast listens
 * for.
 */
package com.up360.teacher.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateBroadcast extends BroadcastReceiver {
    private static final int STATUS_ERROR = 0;
    private static final int STATUS_GPRS = 1;
    private static final int STATUS_WIFI = 2;

    /**
     * This field is static, so every instance of this receiver shares it and it survives between
     * onReceive calls. Because it starts at WIFI, a first call that finds Wi-Fi connected sends
     * nothing, while a first call that finds no connection sends false.
     */
    private static int mStatus = STATUS_WIFI;//默认为WIFI网啊

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = null;
        // Any exception while reading the state is swallowed and leaves wifi null, which then
        // counts as not connected; the mobile read below behaves the same way.
        try {
            wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
        }
        NetworkInfo.State gprs = null;
        try {gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
        }

        int status = STATUS_ERROR;
        // Wi-Fi is checked first, so when both networks are connected the status is WIFI.
        if(wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            status = STATUS_WIFI;
        } else if(gprs != null && NetworkInfo.State.CONNECTED == gprs) {
            status = STATUS_GPRS;
        }

        // Only notify listeners when the connection type changes
        if(mStatus != status) {
            // A switch between Wi-Fi and mobile also counts as a change and sends true again, for
            // example mStatus 2 to status 1. Only status 0 sends false.
            if(status == STATUS_ERROR) {
                sendNetWorkStateBoradcast(context,false);
            } else if(status == STATUS_GPRS) {
                if(gprs != null && NetworkInfo.State.CONNECTED == gprs) {
                    sendNetWorkStateBoradcast(context,true);
                }
            } else if(status == STATUS_WIFI) {
                if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                    sendNetWorkStateBoradcast(context,true);
                }
            }
        }

        // Stored even when nothing was sent, so the next call compares against the latest status.
        mStatus = status;
    }

    private void sendNetWorkStateBoradcast(Context context, boolean state) {
        Intent intent = new Intent();
        // The action string and the extra key must match those read in
        // ReceiveNetworkBroadcast.onReceive, or the flag is not delivered.
        intent.setAction("com.up360.teacher.android.broadcast.networkstate");
        intent.putExtra("network_state", state);
        context.sendBroadcast(intent);
    }
}
