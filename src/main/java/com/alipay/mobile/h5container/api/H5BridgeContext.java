package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Answers one page call; the first answer is delivered to the callback of the page.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResult(String key, Object value);

    boolean sendSuccess();

    boolean sendError(int error, String errorMessage);
}
