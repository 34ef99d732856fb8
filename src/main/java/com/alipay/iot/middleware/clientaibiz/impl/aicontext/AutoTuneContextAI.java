/*
 * Python-backed AI context named "AutoTune" at version 1 that adds nothing to
 * PythonBackedAIContext beyond these constants, passing the user tag and Python context straight
 * to the parent.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件")
public class AutoTuneContextAI extends PythonBackedAIContext {
    private static final String TAG = "AutoTuneAIContext";
    public static final String CONTEXT_NAME = "AutoTune";
    public static final int VERSION_CODE = 1;

    public AutoTuneContextAI(String userTag, IPythonAIContext pythonAIContext) {
        super(userTag, pythonAIContext);
    }
}
