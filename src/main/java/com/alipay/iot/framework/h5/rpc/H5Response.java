/*
 * Holds the outcome of one RPC call as filled in by H5RpcHelper.rpcCall: the response headers, the
 * body, a timing text, the trace id read from the mgw-traceid response header, the operation type
 * and the time spent in executeRPC in milliseconds. rpcCall sets every field once, then hands the
 * object to DotHelper and to the caller.
 */
package com.alipay.iot.framework.h5.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level =  "container" , Product = "容器")
public class H5Response {
    private Map<String, String> headers;
    private String response;
    /**
     * Text built by rpcCall, such as " logAddTime=3 executeRPC=120"; use diff for the number
     * alone.
     */
    private String timeCost;
    private String traceId;
    private String operationType;
    /**
     * Milliseconds spent in executeRPC only; the field is public as well as reachable through
     * getDiff and setDiff.
     */
    public long diff;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getResponse() {
        return response;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public long getDiff() {
        return diff;
    }

    public void setDiff(long diff) {
        this.diff = diff;
    }
}
