/*
 * Reacts to network changes: when the network returns and the manager reports ready, it may show a
 * toast on the UI thread and then starts an upload; losing the network does nothing.
 */
package com.ew.commonlogsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.ew.commonlogsdk.bean.NetworkChangeBroadcastReceiver;

class NetworkCallback implements NetworkChangeBroadcastReceiver.Listener {
    final UploadManager uploadManager;

    NetworkCallback(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void onNetworkAvailable() {
        if (UploadManager.isReady(this.uploadManager)) {
            // The context is cast to Activity for runOnUiThread, so the toast needs the manager to
            // hold an Activity context.
            if (UploadManager.isToastEnabled(this.uploadManager)) {
                ((Activity) UploadManager.getContext(this.uploadManager)).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UploadManager.getContext(NetworkCallback.this.uploadManager), "网络可用，检查数据", Toast.LENGTH_LONG).show();
                    }
                });
            }
            UploadManager.uploadData(this.uploadManager);
        }
    }

    @Override
    public void onNetworkLost() {

    }
}
