/*
 * Broadcast receiver that ConnectivityMonitor registers for connectivity broadcasts. Each
 * broadcast recomputes the network type; only when it differs from the monitor's stored state does
 * the receiver store it and notify the listeners in list order.
 */
package com.lanrimex.lepai.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    final ConnectivityMonitor monitor;
    
    ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkType connectivity = monitor.getNetworkType();
        // Broadcasts that leave the four-valued type unchanged, such as moving between two Wi-Fi
        // networks, reach no listener.
        if (monitor.state != connectivity) {
            monitor.state = connectivity;
            synchronized (monitor.listeners) {
                int size = monitor.listeners.size();
                // The size is read once; the lock is reentrant, so a listener added from inside a
                // callback on this thread is first called on the next change.
                for (int i = 0; i < size; ++i) {
                    monitor.listeners.get(i).onNetworkChanged(connectivity);
                }
            }
        }
    }
}
