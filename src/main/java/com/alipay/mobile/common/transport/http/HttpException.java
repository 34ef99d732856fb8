package com.alipay.mobile.common.transport.http;

/**
 * A failed transfer. Codes: 0 unknown, 1 client error, 2 SSL, 3 connect, 4 socket/IO, 5 cancelled,
 * 6 timeout, 13 interrupted; otherwise the HTTP status.
 */
public class HttpException extends Exception {
    private final int code;
    private final String msg;

    public HttpException(Integer code, String msg) {
        super(msg);
        this.code = code == null ? 0 : code;
        this.msg = msg;
    }

    public HttpException(Integer code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code == null ? 0 : code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
