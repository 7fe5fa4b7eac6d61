/*
 * Plain holder for a tid string, with a toString that prints the value in single quotes.
 */
package com.ew.commonlogsdk.core;

public class ResponseMeta {
    protected String tid;

    public ResponseMeta() {
    }

    public String getTid() {
        return this.tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String toString() {
        return "ResponseMeta{tid=\'" + this.tid + '\'' + '}';
    }
}
