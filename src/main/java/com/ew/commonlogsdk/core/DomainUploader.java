/*
 * Singleton request that asks the server for its timestamp, turns it into a server-minus-local
 * clock offset, keeps the last response and chooses between main and alternate server. Before each
 * execute, checkDomainAvailability may change domainType, then the URL is set and BaseRequest
 * performs the call and routes the parsed result.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.PrefsUtils;
import com.ew.commonlogsdk.util.net.HostChecker;
import com.ew.commonlogsdk.util.net.RequestConfig;

import org.json.JSONObject;

class DomainUploader extends BaseRequest {
    private static DomainUploader instance;
    /**
     * The response data set last.
     */
    private ResponseData cache;

    private int domainType;

    public DomainUploader() {
        domainType = readInitDomainType();
    }

    static synchronized DomainUploader getInstance() {
        if (instance == null) {
            instance = new DomainUploader();
        }
        return instance;
    }

    /**
     * UpdateCallback sets this on success; UploadCallback later calls update on getCache(), so it
     * must be set before any upload succeeds.
     */
    void setData(ResponseData data) {
        cache = data;
    }

    ResponseData getCache() {
        return cache;
    }

    @Override
    protected String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getExtraParam() {
        return "";
    }

    @Override
    protected boolean useAltServer() {
        return domainType == 0;
    }

    private int readInitDomainType() {
        // Any stored value other than 0, including the default 1 when nothing is stored, maps to
        // 1; a stored 5 gives 1.
        int type = PrefsUtils.getInt(DbManager.PrefKeys.INIT_DOMAIN_TYPE, 1);
        if (type == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected void execute(RequestConfig requestConfig) {
        checkDomainAvailability();
        requestConfig.setUrl(getUrl());
        super.execute(requestConfig);
    }

    @Override
    protected boolean shouldRetry(ExError error) {
        return RetryPolicy.isRetryable(error);
    }

    /**
     * 服务器切换
     */
    private void checkDomainAvailability() {
        // A 0 left from the previous call is reset to 1 before the URL is built, so the alternate
        // choice lasts one execute; from attemptCount 2 on, a main host that fails a 5000 ms
        // reachability probe sets 0 again.
        if (domainType == 0) {
            domainType = 1;
        } else if (attemptCount >= 2) {
            if (!HostChecker.isReachable(getBaseUrl(), 5000)) {
                domainType = 0;
            }
        }
    }

    @Override
    protected RequestConfig buildRequest(RequestConfig requestConfig) {
        RequestConfig request = super.buildRequest(requestConfig);
        request.addHeader("m", "0");
        return request;
    }

    @Override
    protected void onResponse(Object result) {
        handleResponse((ResponseData) result);
    }

    @Override
    protected Object parseResponse(String body) throws Exception {
        return parseBody(body);
    }

    protected void handleResponse(ResponseData data) {
        super.onResponse(data);
    }

    // server time minus local time
    protected ResponseData parseBody(String body) throws Exception {
        JSONObject object = new JSONObject(body);
        ResponseData data = new ResponseData();
        // Example: server timestamp 1,000,500 with local clock 1,000,000 stores +500; a missing or
        // non-numeric timestamp makes getLong throw, failing the parse.
        data.setTimeOffset(object.getLong("timestamp") - System.currentTimeMillis());
        return data;
    }

    @Override
    protected int getRequestType() {
        return 10;
    }
}
