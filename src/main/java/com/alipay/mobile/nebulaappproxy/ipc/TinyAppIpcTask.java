package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulaappproxy.utils.Callback;

/** Work a mini-program process hands to the main process: run on the params, answer the callback. */
public abstract class TinyAppIpcTask {

    private JSONObject param;
    private Callback<JSONObject> callback;

    public abstract JSONObject run(JSONObject params);

    public TinyAppIpcTask setParam(JSONObject param) {
        this.param = param;
        return this;
    }

    public TinyAppIpcTask setCallback(Callback<JSONObject> callback) {
        this.callback = callback;
        return this;
    }

    public JSONObject getParam() {
        return param;
    }

    public Callback<JSONObject> getCallback() {
        return callback;
    }
}
