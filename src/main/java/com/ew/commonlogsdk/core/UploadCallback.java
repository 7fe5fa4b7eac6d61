/*
 * Completes one upload batch: on success it merges the payload into DomainUploader's cached
 * response, passes the batch to handleRecords and may show a count toast; on failure it acts only
 * when retry is true.
 */
package com.ew.commonlogsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.ExError;

import java.util.List;

class UploadCallback implements Callback {
    final UploadManager uploadManager;
    final List records;
    final boolean retry;

    UploadCallback(UploadManager uploadManager, List records, boolean retry) {
        this.uploadManager = uploadManager;
        this.records = records;
        this.retry = retry;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleData((ResponseData) result);
    }

    public void handleData(final ResponseData data) {
        // getCache must already hold the data UpdateCallback set, or this throws before the
        // records are handled.
        DomainUploader.getInstance().getCache().update(data.getPayload());

        UploadManager.handleRecords(this.uploadManager, this.records);

        if (UploadManager.isToastEnabled(this.uploadManager)) {
            ((Activity) UploadManager.getContext(this.uploadManager)).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(UploadManager.getContext(UploadCallback.this.uploadManager), "上报" + UploadCallback.this.records.size() + "条数据", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onError(ExError error) {
        if (!retry) {
            return;
        }
        // A network error passes the batch to handleRecords again; any other error sends the
        // batch's ids to UploadManager.deleteIds.
        if (ErrorChecker.isNetworkError(error)) {
            UploadManager.handleRecords(this.uploadManager, this.records);
        } else {
            // delete
            List<Long> ids = UploadManager.extractIds(this.records);
            UploadManager.deleteIds(this.uploadManager, ids);
        }
    }
}
