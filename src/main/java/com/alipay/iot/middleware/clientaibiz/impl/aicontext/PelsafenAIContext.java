package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.iot.middleware.clientaibiz.store.PelsafenAIData;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-clientai", ExportJarName="unknown", Level="product", Product="业务组件")
public class PelsafenAIContext extends PythonBackedAIContext {
    public static final String CONTEXT_NAME = "clientai_pelsafen";
    public static final String TAG = "PelsafenAIContext";

    public PelsafenAIContext(String str, IPythonAIContext iPythonAIContext) {
        super(str, iPythonAIContext);
    }

    /**
     * Converts the data to a JSONObject through a JSON string and feeds it under the name
     * "Pelsafen". The returned operations list is dropped.
     */
    public void feedInfo(PelsafenAIData pelsafenAIData) {
        super.feedInfo("Pelsafen", JSONObject.parseObject(JSON.toJSONString(pelsafenAIData)));
    }
}
