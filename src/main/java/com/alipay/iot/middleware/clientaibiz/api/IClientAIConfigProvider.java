/*
 * Contract for a configuration source that reports which contexts to boot automatically, as
 * ContextKey name and version pairs, and notifies registered observers when that configuration
 * changes. Each observer receives the provider itself in onChange, so it can query the provider
 * again from there.
 */
package com.alipay.iot.middleware.clientaibiz.api;

import com.alipay.iot.middleware.clientaibiz.api.deps.ContextKey;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IClientAIConfigProvider {

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    enum ModuleStatus {

    }

    Set<ContextKey> getAutoBootContexts();

    void registerObserver(IConfigChangeObserver observer);

    void unregisterObserver(IConfigChangeObserver observer);

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    interface IConfigChangeObserver {
        void onChange(IClientAIConfigProvider sender);
    }

}
