// Stand-in for the IoT connector app's client SDK: the listener of a module's request channel.
package com.alipay.iot.lavida;

import com.alibaba.fastjson.JSONObject;

public interface RequestServiceListener {
    void onServiceConnected(RequestService requestService);

    void onServiceDisConnected();

    void onRequestReceived(String id, JSONObject request);
}
