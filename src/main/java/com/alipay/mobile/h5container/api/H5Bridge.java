package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The page side of the JS bridge.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Bridge {
    /**
     * Fires a page event with the data; the callback, if any, gets the page's answer.
     */
    void sendDataWarpToWeb(String eventName, JSONObject data, H5BridgeContext callback);
}
