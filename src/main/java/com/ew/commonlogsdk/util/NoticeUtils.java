/*
 * Lets background threads show toasts; the context and message are captured unchanged and read
 * only when the Runnable runs.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.widget.Toast;

import com.ew.commonlogsdk.core.SdkCore;

public final class NoticeUtils {
    private NoticeUtils() {
    }

    /**
     * A long Toast, shown on the main thread.
     */
    public static void show(final Context context, final String msg) {
        SdkCore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
