/*
 * Turns every connectivity broadcast into exactly one Listener call, judged by the active network
 * at the moment the broadcast arrives.
 */
package com.ew.commonlogsdk.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    public interface Listener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    private final Listener listener;

    public NetworkChangeBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or one not yet connected all count as
        // lost.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
