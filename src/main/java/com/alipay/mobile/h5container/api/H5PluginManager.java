/*
 * Extends the plugin contract with register and unregister for single plugins or lists, and adds
 * canHandle, which takes an event string.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Multiplexing of H5Plugin to ease plugin management
 * 
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5PluginManager extends H5Plugin {
    boolean register(H5Plugin plugin);
    boolean register(List<H5Plugin> plugins);
    boolean unregister(H5Plugin plugin);
    boolean unregister(List<H5Plugin> plugins);
    boolean canHandle(String event);
}
