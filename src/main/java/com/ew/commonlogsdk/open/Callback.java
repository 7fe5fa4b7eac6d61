/*
 * BaseRequest reports each request to one of these methods, from its request thread.
 */
package com.ew.commonlogsdk.open;

public interface Callback {
    void onSuccess(Object result);

    void onError(ExError error);
}
