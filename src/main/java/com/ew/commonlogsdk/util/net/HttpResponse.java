/*
 * Status code and body text of one HTTP exchange; isSuccess accepts 200–299, so a 304 or a 404
 * counts as failure.
 */
package com.ew.commonlogsdk.util.net;

public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
