/*
 * Contract for context builders that ClientAIManager initialises once with the registries and
 * module manager, then asks in list order for contexts.
 */
package com.alipay.iot.middleware.clientaibiz;

import android.content.Context;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")

public interface IClientAIContextFactory {
    String getName();

    boolean init(Context context, List<IModuleResourceRegistry> registries, IModuleManager moduleManager);

    boolean isInited();

    /**
     * Returning null lets the manager try the next initialised factory.
     */
    IClientAIContext createContext(String aiModuleId, int version, Object userData);
}
