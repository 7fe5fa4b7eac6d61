/*
 * Holds the appkey that scopes stored log rows and request bodies.
 */
package com.ew.commonlogsdk.bean;

public class AppConfig {
    private final String appkey;

    public AppConfig(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }
}
