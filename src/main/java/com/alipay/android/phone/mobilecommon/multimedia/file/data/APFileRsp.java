/*
 * Holds what a finished file task reports: a return code, a message, a trace id and a map of
 * string extras. Subclasses add the request they answer, and toString names the runtime class, so
 * a download result prints as APFileDownloadRsp{retCode=..., ...}.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import java.util.HashMap;
import java.util.Map;

/** Result of a file task: a return code (0 is success), a message and extras from the server. */
public class APFileRsp {
    private int retCode;
    private String msg;
    private String traceId;
    /**
     * Final and created with the object, so getExtras never returns null.
     */
    private final Map<String, String> extras = new HashMap<String, String>();

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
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

    /**
     * A key added twice keeps only the later value.
     */
    public void addExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        // Hands out the live map, not a copy; changes made by the caller show up in this result.
        return extras;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{retCode=" + retCode + ", msg='" + msg + "', traceId='" + traceId
                + "', extras=" + extras + "}";
    }
}
