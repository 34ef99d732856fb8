/*
 * Contract for a registry of ClientAIModuleDescription entries keyed by module name and version,
 * offering lookups, enable flags at module level or single-version level, and change callbacks.
 * The name-only search can return several versions, while the name-and-version overload returns
 * one description. Each registered OnChangeCallback receives the registry itself.
 */
package com.alipay.iot.middleware.clientaibiz.api;

import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IModuleResourceRegistry {

    /**
     * 初始化接口
     */
    public boolean init();

    /**
     * @brief search by module name
     * @return could be multiple versions.
     */
    public List<ClientAIModuleDescription> searchModuleDescription(
            final String moduleName
    );

    public ClientAIModuleDescription searchModuleDescription(
            final String moduleName,
            int version
    );


    Set<ClientAIModuleDescription> getDescriptions();

    public boolean containsModuleWithVersion(String moduleName, int version);

    public boolean containsModule(String moduleName);

    /**
     * This overload targets a single version, while the next one takes only the module name.
     */
    public boolean setModuleEnabled(final String moduleName, int version, boolean enable);

    public boolean setModuleEnabled(final String moduleName, boolean enable);

    // 查询模块是否可用
    public boolean checkModuleEnabled(final String framework, int version);

    // 状态发生变化时的回调
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface OnChangeCallback {
        void onChange(final IModuleResourceRegistry moduleResourceMgr);
    }

    public void registerOnChangeCallback(final OnChangeCallback callback);

    /**
     * Unlike registerOnChangeCallback, this reports its outcome as a boolean.
     */
    public boolean unregisterOnChangeCallback(final OnChangeCallback callback);
}
