/*
 * Carries an RPC failure's numeric code, its message and, once set, the operation type. Each
 * constructor builds the exception message as "RpcException: [code] msg", so code 7 with "x" reads
 * "RpcException: [7] x". A null code is still printed as "null" there while getCode returns 0.
 */
package com.alipay.mobile.common.rpc;

/**
 * A failed RPC: its result code, message and operation type.
 */
public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;
    private String operationType;

    public RpcException(Integer code, String msg) {
        super(format(code, msg));
        this.code = code == null ? 0 : code;
        this.msg = msg;
    }

    public RpcException(Integer code, Throwable cause) {
        super(format(code, String.valueOf(cause)), cause);
        this.code = code == null ? 0 : code;
        // Without a separate message, the cause's string form is used, which is "null" when the
        // cause is null.
        this.msg = String.valueOf(cause);
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        super(format(code, msg), cause);
        this.code = code == null ? 0 : code;
        this.msg = msg;
    }

    /**
     * Delegates with code 0, so getCode reports 0, the same value a null code is stored as.
     */
    public RpcException(String msg) {
        this(0, msg);
    }

    private static String format(Integer code, String msg) {
        return "RpcException: [" + code + "] " + msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
