/*
 * Tests for the NO_RESPONSE code that BaseRequest.execute sets when the HTTP call throws; a null
 * error gives false.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.ExError;

final class ErrorChecker {
    private ErrorChecker() {
    }

    /**
     * The network gave no answer.
     */
    static boolean isNetworkError(ExError error) {
        return error != null && error.getCode() == ExError.NO_RESPONSE;
    }
}
