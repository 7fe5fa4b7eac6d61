/*
 * Decides whether an error is worth another attempt: null gives false, NO_RESPONSE or a 503 gives
 * true, and a 404 or BAD_BODY gives false.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.ExError;

final class RetryPolicy {
    private RetryPolicy() {
    }

    /**
     * No answer, or a server error (HTTP 5xx).
     */
    static boolean isRetryable(ExError error) {
        return ErrorChecker.isNetworkError(error) || (error != null && error.getCode() >= 500 && error.getCode() < 600);
    }
}
