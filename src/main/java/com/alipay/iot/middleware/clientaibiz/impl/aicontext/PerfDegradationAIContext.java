/*
 * Python-backed AI context named "perflevel_downgrade" at version 1 that forwards its user tag and
 * Python context to PythonBackedAIContext. Its constructor also registers a release callback on
 * the inherited refCounter.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件")
public class PerfDegradationAIContext extends PythonBackedAIContext {
    private static final String TAG = "PerfDegradationAIContext";
    public static final String CONTEXT_NAME = "perflevel_downgrade";
    public static final int VERSION_CODE = 1;

    public PerfDegradationAIContext(String userTag, IPythonAIContext pythonAIContext) {
        super(userTag, pythonAIContext);
        // The registered Runnable has an empty body, so release triggers no extra work for this
        // context.
        refCounter.addOnRelease(
                new Runnable() {
                    @Override
                    public void run() {}
                });
    }
}
