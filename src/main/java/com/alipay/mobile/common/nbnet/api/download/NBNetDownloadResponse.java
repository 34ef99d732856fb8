/*
 * Filled by the download worker and given to both the callback and the Future.
 */
package com.alipay.mobile.common.nbnet.api.download;

/** Outcome of a download: error code 0 is success, negative a local failure, else the server's. */
public class NBNetDownloadResponse {
    /**
     * Starts at -1, so a response reads as failed until the worker sets 0 after writing the body.
     */
    private int errorCode = -1;
    private String errorMsg;
    /**
     * Set only when the worker caught an exception.
     */
    private Exception exception;
    /**
     * From the X-Trace-Id header; null when absent.
     */
    private String traceId;
    /**
     * Bytes actually written, counted from the stream rather than taken from Content-Length.
     */
    private long dataLength;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    @Override
    public String toString() {
        return "NBNetDownloadResponse{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', traceId='" + traceId
                + "', dataLength=" + dataLength + "}";
    }
}
