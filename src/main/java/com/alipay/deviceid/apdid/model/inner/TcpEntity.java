/*
 * Collects TCP connection entries into separate IPv4 and IPv6 JSON arrays and writes both under
 * one JSON object. Entries keep the order in which they were added.
 */
package com.alipay.deviceid.apdid.model.inner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/** The device's open TCP connections: local address and port with the remote address. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TcpEntity {

    private final JSONArray tcp4 = new JSONArray();
    private final JSONArray tcp6 = new JSONArray();

    public void addTcp4(String localIp, String localPort, String remoteIp) {
        tcp4.add(entry(localIp, localPort, remoteIp));
    }

    public void addTcp6(String localIp, String localPort, String remoteIp) {
        tcp6.add(entry(localIp, localPort, remoteIp));
    }

    private static JSONObject entry(String localIp, String localPort, String remoteIp) {
        JSONObject o = new JSONObject();
        o.put("l", localIp + ":" + localPort);
        o.put("r", remoteIp);
        return o;
    }

    public String toJSONString() {
        JSONObject o = new JSONObject();
        o.put("tcp4", tcp4);
        o.put("tcp6", tcp6);
        // Gives {"tcp4":[...],"tcp6":[...]}, with empty arrays when nothing was added.
        return o.toJSONString();
    }
}
