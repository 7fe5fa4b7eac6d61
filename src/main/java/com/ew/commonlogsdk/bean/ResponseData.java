/*
 * Mutable result of a parsed log-server reply. BaseRequest.parseResponse fills payload, version
 * status, latest version and tid through setTid, which comes from ResponseMeta.
 * BaseRequest.onResponse then stores the request's name as method.
 */
package com.ew.commonlogsdk.bean;

import com.ew.commonlogsdk.core.ResponseMeta;

/**
 * 服务器响应数据
 */
public class ResponseData extends ResponseMeta {
    /**
     * server time minus local time
     */
    private long timeOffset;
    private String method;
    private String payload;
    private int versionStatus;
    private String latestVersion;

    /**
     * Sets payload under another name; parseResponse passes null when the body lacks that key.
     */
    public void update(String payload) {
        this.payload = payload;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPayload() {
        return payload;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
