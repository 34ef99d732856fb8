/*
 * Reports an outcome: JSON data on success, otherwise an error code.
 */
package com.alipay.android.auto.interfacer;

import com.alibaba.fastjson.JSONObject;

/**
 * 回调函数
 *
 */
public interface JsapiCallBack {
    void succ(JSONObject data);

    void fail(String errCode);
}
