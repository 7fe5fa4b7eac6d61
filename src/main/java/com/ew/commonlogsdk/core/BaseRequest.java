/*
 * Carries one log-server call from request() to a Callback. On the shared REQUEST_THREAD, each
 * attempt builds a fresh POST RequestConfig, sets the URL and body, and calls execute. execute
 * stores any failure in the error field and reports success through onResponse. The loop then
 * reads that field to choose between another attempt and onError. Subclasses give the name and
 * request type, and they may change the URL suffix, the server, the parsing and the retry rule.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.MetaDataUtils;
import com.ew.commonlogsdk.util.net.HttpClient;
import com.ew.commonlogsdk.util.net.HttpResponse;
import com.ew.commonlogsdk.util.net.RequestConfig;
import com.ew.commonlogsdk.util.net.RequestMethod;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志服务器请求: POSTs a JSON body to the log server, up to MAX_ATTEMPTS times while
 * shouldRetry allows, on one shared background thread.
 */
abstract class BaseRequest {
    private static final int MAX_ATTEMPTS = 3;
    /**
     * One thread serves every request of every subclass, so requests queue one behind another.
     */
    private static final ExecutorService REQUEST_THREAD = Executors.newSingleThreadExecutor();

    /**
     * The attempt under way: 1 for the first.
     */
    protected int attemptCount;
    private Callback callback;
    private ExError error;

    protected abstract String getName();

    protected abstract int getRequestType();

    protected String getExtraParam() {
        return "";
    }

    protected boolean useAltServer() {
        return false;
    }

    protected boolean shouldRetry(ExError error) {
        return false;
    }

    protected String getBaseUrl() {
        String key = useAltServer() ? DbManager.Keys.ALT_SERVER_URL : DbManager.Keys.SERVER_URL;
        return MetaDataUtils.getString(SdkCore.getContext(), key, null);
    }

    protected String getUrl() {
        // The extra param is appended as is: base U, type 11 and the default empty string give
        // U?type=11, so an override carries its own separator.
        return getBaseUrl() + "?type=" + getRequestType() + getExtraParam();
    }

    protected RequestConfig buildRequest(RequestConfig requestConfig) {
        requestConfig.setMethod(RequestMethod.POST);
        requestConfig.addHeader("Content-Type", "application/json; charset=utf-8");
        return requestConfig;
    }

    protected Object parseResponse(String body) throws Exception {
        JSONObject object = new JSONObject(body);
        ResponseData data = new ResponseData();
        // Missing keys give null strings and a versionStatus of 0; a body that is not a JSON
        // object throws, which execute reports as BAD_BODY.
        data.setTid(object.optString("tid", null));
        data.update(object.optString("payload", null));
        data.setVersionStatus(object.optInt("versionStatus"));
        data.setLatestVersion(object.optString("latestVersion", null));
        return data;
    }

    /**
     * One attempt: sends the request, then hands the parsed body to onResponse, or keeps the error.
     */
    protected void execute(RequestConfig requestConfig) {
        HttpResponse response;
        try {
            response = HttpClient.request(requestConfig);
        } catch (IOException e) {
            error = new ExError(ExError.NO_RESPONSE, String.valueOf(e));
            return;
        }
        // Any status outside 200–299 keeps its code and body, so a retry rule can tell 5xx from
        // 4xx.
        if (!response.isSuccess()) {
            error = new ExError(response.getCode(), response.getBody());
            return;
        }
        Object result;
        try {
            result = parseResponse(response.getBody());
        } catch (Exception e) {
            error = new ExError(ExError.BAD_BODY, String.valueOf(e));
            return;
        }
        // Reached only while error is still null, which ends the attempt loop.
        onResponse(result);
    }

    protected void onResponse(Object result) {
        if (result instanceof ResponseData) {
            ((ResponseData) result).setMethod(getName());
        }
        callback.onSuccess(result);
    }

    public void request(final String body, final Callback callback) {
        REQUEST_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                // Stored on the instance because onResponse reads the field.
                BaseRequest.this.callback = callback;
                attemptCount = 0;
                // With a rule that accepts every error, there are at most three attempts: two
                // failures then a success give one onSuccess, and three failures give one onError
                // with the last error. The default rule stops after one attempt.
                do {
                    attemptCount++;
                    error = null;
                    RequestConfig requestConfig = buildRequest(new RequestConfig());
                    requestConfig.setUrl(getUrl());
                    requestConfig.setBody(body);
                    execute(requestConfig);
                } while (error != null && attemptCount < MAX_ATTEMPTS && shouldRetry(error));
                if (error != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
