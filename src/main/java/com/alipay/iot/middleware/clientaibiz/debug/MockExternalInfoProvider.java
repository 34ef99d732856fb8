/*
 * Singleton subclass of BaseExternalInfoProvider whose one method forwards an event name and JSON
 * payload straight to the inherited dispatchEvent, so the event takes the same dispatch path as
 * one from a real provider.
 */
package com.alipay.iot.middleware.clientaibiz.debug;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.api.deps.BaseExternalInfoProvider;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 模拟外部事件提供者，用于手动制造事件
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class MockExternalInfoProvider extends BaseExternalInfoProvider {
    private static final MockExternalInfoProvider sInstance = new MockExternalInfoProvider();

    private MockExternalInfoProvider() {
    }

    public static MockExternalInfoProvider getInstance() {
        return sInstance;
    }

    public void mockExternalEvent(String eventName, JSONObject eventValue) {
        dispatchEvent(eventName, eventValue);
    }
}
