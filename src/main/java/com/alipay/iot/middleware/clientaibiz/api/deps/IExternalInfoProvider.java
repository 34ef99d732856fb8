/*
 * Contract for subscribing to change notifications by path. A Callback registered for a path
 * receives the changed path and its JSON data, and unregistering is keyed by the callback alone,
 * not by path.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IExternalInfoProvider {

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    interface Callback {
        void onChange(final String path, JSONObject data);
    }

    void registerChangeReceiver(String path, boolean notifiedForDescent, final Callback callback);

    void unregisterChangeReceiver(final Callback callback);
}
