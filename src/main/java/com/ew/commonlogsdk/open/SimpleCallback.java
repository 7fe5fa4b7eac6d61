/*
 * BackgroundTask calls it on the main thread with its callable's result.
 */
package com.ew.commonlogsdk.open;

public interface SimpleCallback {
    void callback(Object result);
}
