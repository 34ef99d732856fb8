/*
 * Common result fields of every file cloud answer, with isSuccess derived from the code.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

/** The file cloud's answer: code 0 is success, anything else the server's or the HTTP error. */
public class BaseResp {
    /**
     * Defaults to 0, so a response that is never given a code reports success.
     */
    private int code;
    private String msg;
    private String traceId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        // Log form. Subclasses print their own simple name but not their extra fields.
        return getClass().getSimpleName() + "{code=" + code + ", msg='" + msg + "', traceId='" + traceId + "'}";
    }
}
