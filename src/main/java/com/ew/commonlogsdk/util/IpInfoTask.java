package com.ew.commonlogsdk.util;

import android.text.TextUtils;

import com.ew.commonlogsdk.open.SimpleCallback;
import com.ew.commonlogsdk.util.net.RequestMethod;
import com.ew.commonlogsdk.util.net.RequestConfig;
import com.ew.commonlogsdk.util.net.HttpClient;
import com.ew.commonlogsdk.util.net.HttpResponse;
import com.ew.commonlogsdk.core.DbManager;
import com.ew.commonlogsdk.core.SdkCore;

/**
 * Two-step lookup: the first page embeds a second URL, and that page lists the IP and DNS lines.
 */
class IpInfoTask implements Runnable {
    final SimpleCallback callback;

    IpInfoTask(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTimeException = System.currentTimeMillis();
        final ExecutorManager.IpInfo info = new ExecutorManager.IpInfo();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setUrl(MetaDataUtils.getString(SdkCore.getContext(), DbManager.Keys.IP_URL, "https://xx.nstool.netease.com"));
        requestConfig.setMethod(RequestMethod.GET);
        HttpResponse applyRsp;
        try {
            applyRsp = HttpClient.request(requestConfig);
            // 0 means usable only when the body is non-empty and contains "http", i.e. it likely
            // embeds the second URL.
            int applyCode = applyRsp.isSuccess() && !TextUtils.isEmpty(applyRsp.getBody()) && applyRsp.getBody().contains("http") ? 0 : -1;
            if (applyCode == 0) {
                String applyContent = applyRsp.getBody();
                // Splitting on either "src='" or "' frameborder" makes element 1 the text between
                // them, which is the embedded URL.
                String urlTemp = applyContent.split("src='|' frameborder")[1];
                RequestConfig requestConfig2 = new RequestConfig();
                requestConfig2.setUrl(urlTemp);
                requestConfig2.setMethod(RequestMethod.GET);
                applyRsp = HttpClient.request(requestConfig2);
                applyCode = applyRsp.isSuccess() && !TextUtils.isEmpty(applyRsp.getBody()) ? 0 : -1;
            }
            if (applyCode == 0) {
                String[] contentArr = applyRsp.getBody().split("<br>");
                info.ip = contentArr[1].split(" ")[1];
                info.ipAddress = contentArr[1].split(" ")[2];
                info.dns = contentArr[2].split(" ")[1];
                info.dnsAddress = contentArr[2].split(" ")[2];
            }
        } catch (Throwable e) {
        }
        // The cost covers both requests and parsing, whether or not they succeeded.
        info.costMs = System.currentTimeMillis() - startTimeException;
        // The result is delivered on the UI thread; callback must be non-null.
        SdkCore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(info);
            }
        });
    }
}
