/*
 * Synchronously returns the host app's version as a JSON string with versionName, versionCode and
 * a success flag.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class GetVersionSyncJsApi extends BaseCubeJsApi {
    public GetVersionSyncJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @Override
    public String toString() {
        return "getVersionSync";
    }

    @CLJsApiSync
    public String getVersionSync(String param) {
        // success is always true, even when reading AppInfo throws. In that case the version
        // fields stay as empty strings, or versionName stays set if only the code lookup failed.
        JSONObject obj = new JSONObject();
        String versionCode = "";
        String versionName = "";
        try {
            versionName = AppInfo.getInstance().getVersionName();
            // versionCode is converted to a string so both fields go back as text; for example,
            // 120 becomes "120".
            versionCode = String.valueOf(AppInfo.getInstance().getVersionCode());
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        obj.put("versionName", versionName);
        obj.put("versionCode", versionCode);
        obj.put("success", true);
        return obj.toString();
    }
}
