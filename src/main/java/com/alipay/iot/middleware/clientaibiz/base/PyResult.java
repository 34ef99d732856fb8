/*
 * Reads only the "type" field from a JSON result and keeps it immutable. The result can be text,
 * which is parsed with fastjson, or an already parsed JSONObject.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PyResult {
    private final String type;

    public PyResult(String result) {
        JSONObject obj = JSONObject.parseObject(result);
        type = obj.getString("type");
    }

    public PyResult(JSONObject result) {
        type = result.getString("type");
    }

    public String getType() {
        return type;
    }
}
