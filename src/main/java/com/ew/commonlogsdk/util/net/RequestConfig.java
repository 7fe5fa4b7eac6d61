/*
 * Mutable description of one HTTP request that HttpClient reads: URL, method, ordered headers and
 * body text. The method defaults to GET, and BaseRequest.buildRequest switches it to POST.
 */
package com.ew.commonlogsdk.util.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestConfig {
    private String url;
    private RequestMethod method = RequestMethod.GET;
    /**
     * LinkedHashMap keeps headers in insertion order; adding a name again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
