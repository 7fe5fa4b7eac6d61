/*
 * Looks up the device's public IP and DNS details with two HTTP GETs and hands the result to a
 * callback on the UI thread. The first request fetches a page whose body names a second URL. The
 * second page is split into lines, and the fields are taken from those lines. Any failure leaves
 * the IpInfo strings empty, but costMs is still set and the callback is still posted.
 */
package com.ew.commonlogsdk.util;

import android.text.TextUtils;

import com.ew.commonlogsdk.open.SimpleCallback;
import com.ew.commonlogsdk.util.net.RequestMethod;
import com.ew.commonlogsdk.util.net.RequestConfig;
import com.ew.commonlogsdk.util.net.HttpClient;
import com.ew.commonlogsdk.util.net.HttpResponse;
import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

class IpInfoTask implements Runnable {
    final SimpleCallback callback;

    IpInfoTask(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        final ExecutorManager.IpInfo info = new ExecutorManager.IpInfo();
        RequestConfig requestConfig = new RequestConfig();
        // The first URL comes from app metadata under the IP_URL key, with a built-in default.
        requestConfig.setUrl(MetaDataUtils.getString(SdkCore.getContext(), DbManager.Keys.IP_URL, "https://xx.nstool.netease.com"));
        requestConfig.setMethod(RequestMethod.GET);
        HttpResponse response;
        try {
            response = HttpClient.request(requestConfig);
            // 0 means usable: a successful response with a non-empty body containing http, which
            // the next step needs in order to find a link.
            int resultCode = response.isSuccess() && !TextUtils.isEmpty(response.getBody()) && response.getBody().contains("http") ? 0 : -1;
            if (resultCode == 0) {
                // The split pattern matches either src=' or ' frameborder, so element 1 is the
                // text between them, the address of the detail page.
                String detailUrl = response.getBody().split("src='|' frameborder")[1];
                RequestConfig detailRequest = new RequestConfig();
                detailRequest.setUrl(detailUrl);
                detailRequest.setMethod(RequestMethod.GET);
                response = HttpClient.request(detailRequest);
                resultCode = response.isSuccess() && !TextUtils.isEmpty(response.getBody()) ? 0 : -1;
            }
            if (resultCode == 0) {
                String[] lines = response.getBody().split("<br>");
                info.ip = lines[1].split(" ")[1];
                info.ipAddress = lines[1].split(" ")[2];
                info.dns = lines[2].split(" ")[1];
                info.dnsAddress = lines[2].split(" ")[2];
            }
        } catch (Throwable e) {
        }
        // Measured after success or after any caught error, so the time covers both requests and
        // the parsing.
        info.costMs = System.currentTimeMillis() - startTime;
        SdkCore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(info);
            }
        });
    }
}
