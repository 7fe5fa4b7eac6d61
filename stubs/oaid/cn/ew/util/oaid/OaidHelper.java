// Stand-in for the OAID library that the host game links in: not the real device-ID service.
// It answers with the device's ANDROID_ID and fails when the device has none.
package cn.ew.util.oaid;

import android.content.Context;
import android.provider.Settings;

public final class OaidHelper {
    private OaidHelper() {
    }

    public static void getOaid(Context context, OaidCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            callback.onFailure(new IllegalStateException("no device id"));
        } else {
            callback.onSuccess(id);
        }
    }
}
