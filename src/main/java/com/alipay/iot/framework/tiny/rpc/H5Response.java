/*
 * Carries the result of one RPC call: the response headers, the reply body as text and an optional
 * timing note, set by a constructor and only read through the getters.
 */
package com.alipay.iot.framework.tiny.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Description: RPC response entity<p>
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5Response {

    private Map<String, String> headers;
    private String response;
    /**
     * Holds text such as " executeRPC=120" or an empty string when H5RpcHelper builds the
     * response, and stays null with the two-argument constructor.
     */
    private String timeCost;

    public H5Response(Map<String, String> headers, String response) {
        this.headers = headers;
        this.response = response;
    }

    public H5Response(Map<String, String> headers, String response, String timeCost) {
        this.headers = headers;
        this.response = response;
        this.timeCost = timeCost;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getResponse() {
        return response;
    }

    public String getTimeCost() {
        return timeCost;
    }
}
