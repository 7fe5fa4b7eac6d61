/*
 * Adapts OaidHelper's result to a FinishCallback: success logs the OAID, failure logs an empty
 * string, and both then call finish.
 */
package com.ew.commonlogsdk.util;

import cn.ew.util.oaid.OaidCallback;

class OaidResultCallback implements OaidCallback {
    final LogUtils.FinishCallback finishCallback;

    OaidResultCallback(LogUtils.FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void onSuccess(final String oaid) {
        LogUtils.info("OAID", oaid);
        finishCallback.finish();
    }

    @Override
    public void onFailure(Exception e) {
        LogUtils.info("OAID", "");
        finishCallback.finish();
    }
}
