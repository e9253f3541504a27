/*
 * Receives the app-level network-state broadcast sent by NetWorkStateBroadcast and passes its
 * boolean flag to one listener registered through setiNetworkStateListener.
 */
package com.up360.teacher.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.up360.newschool.android.interfaces.INetworkStateListener;

public class ReceiveNetworkBroadcast extends BroadcastReceiver {
    /**
     * Only one listener is kept: a later set replaces the earlier one, and setting null stops
     * forwarding.
     */
    private INetworkStateListener iNetworkStateListener;

    public void setiNetworkStateListener(INetworkStateListener iNetworkStateListener) {
        this.iNetworkStateListener = iNetworkStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.up360.teacher.android.broadcast.networkstate")) {
            // Defaults to false when the extra is absent, so an intent without it is reported as
            // disconnected.
            boolean state = intent.getBooleanExtra("network_state", false);
            System.out.println("state---------------->" + state);
            // With no listener set, the state is only printed and then dropped.
            if (iNetworkStateListener != null) {
                iNetworkStateListener.networkState(state);
            }
        }
    }
}
