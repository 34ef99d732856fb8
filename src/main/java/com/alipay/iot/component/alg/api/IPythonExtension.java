/*
 * Callback contract handed to MaiPythonAPI.initializePython, offering SPM log retrieval, config
 * switch reads by key, leveled logging with stack trace, and calls to a named module method.
 */
package com.alipay.iot.component.alg.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IPythonExtension {

    Object getSpmlog(Object[] args);

    String getSwitch(Object zolozVerifyRpcConfig, String key);

    void log(Object algCommonUtilsContext, String level, String tag, String message, String stacktrace);

    Object callMethod(Object object, String module, String method, Object[] args);
}
