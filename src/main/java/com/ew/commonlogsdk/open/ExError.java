/*
 * Immutable error value that BaseRequest builds from an IOException, a non-2xx status or a body it
 * cannot parse.
 */
package com.ew.commonlogsdk.open;

/**
 * 请求错误: an HTTP status code, or one of the codes below.
 */
public class ExError {
    /**
     * 网络无响应 (IOException, timeout)
     */
    public static final int NO_RESPONSE = -1;
    /**
     * 响应内容无法解析
     */
    public static final int BAD_BODY = -2;

    private final int code;
    private final String message;

    public ExError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // A null message prints as null between the quotes.
        return "ExError{code=" + code + ", message='" + message + '\'' + '}';
    }
}
