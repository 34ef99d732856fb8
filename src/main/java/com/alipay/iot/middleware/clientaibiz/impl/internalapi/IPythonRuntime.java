/*
 * Declares the Python runtime lifecycle: initialising every module or one module from its source
 * text, then clearing one module by name or the live ones.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Python的运行时的定义
 * 对于给定的Python，
 *  运行时，需要能够被清空
 *  需要将某个module进行Clear操作
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IPythonRuntime {
    void initAllPys();
    String initPy(String moduleName, String content);
    void clearPy(String moduleName);
    void clearLivePy();
}
