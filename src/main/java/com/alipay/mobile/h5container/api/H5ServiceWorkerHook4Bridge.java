/*
 * Declares a single callback that receives a fastjson JSONObject; implementers decide what to do
 * with the data.
 */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5ServiceWorkerHook4Bridge {

    void onReceiveJsapiResult(JSONObject data);

}
