/*
 * Logs the SDK update check result: a version status of 1 gives a short debug line, any other
 * status prints a large warning banner with the current and latest versions, and a failed check is
 * logged at debug level.
 */
package com.ew.commonlogsdk.core;

import android.util.Log;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.LogUtils;

class VersionCheckCallback implements Callback {
    final UploadManager uploadManager;
    /**
     * Printed in the banner as the current version; it is not compared here, since the server's
     * status alone decides which branch runs.
     */
    final String currentVersion;

    VersionCheckCallback(UploadManager uploadManager, String currentVersion) {
        this.uploadManager = uploadManager;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleData((ResponseData) result);
    }

    public void handleData(ResponseData data) {
        // Only status 1 counts as up to date; 0, 2 or any other value falls through to the banner.
        if (data.getVersionStatus() == 1) {
            LogUtils.debug(UploadManager.getTag(), "eevent sdk is new");
        } else {
            // The banner is built in full on each call and logged as one string, with the two
            // version lines carrying no closing border so their width follows the version text.
            String banner = " \n" +
                    "|=============================================================================|\n" +
                    " |-----------------------------------------------------------------------------|\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                             eevent sdk 需要更新                               |\n" +
                    "|                             eevent sdk 需要更新                               |\n" +
                    "|                             eevent sdk 需要更新                               |\n" +
                    "|                             eevent sdk 需要更新                               |\n" +
                    "|                             当前sdk版本： " + this.currentVersion + "\n" +
                    "|                             最新sdk版本： " + data.getLatestVersion() + "\n" +
                    "|                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |                              !!!!!!注意!!!!!!                                |\n" +
                    " |------------------------------------------------------------------------------|\n" +
                    "|==============================================================================|\n";
            // Uses android.util.Log.w with a fixed tag directly, unlike the other two messages,
            // which go through LogUtils.debug with UploadManager's tag.
            Log.w("eevent SDK", banner);
        }
    }

    @Override
    public void onError(ExError error) {
        // The error is appended by string concatenation, so its toString text appears in the
        // message; nothing is retried here.
        LogUtils.debug(UploadManager.getTag(), "获取更新失败" + error);
    }
}
