/*
 * Python-backed AI context named "captureWorkSpace_timeout", passing everything to
 * PythonBackedAIContext. Its VERSION_CODE is a non-final static starting at 0, so code elsewhere
 * can reassign it at runtime.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        BundleName = "iot-middleware-clientai",
        ExportJarName = "unknown",
        Level = "product",
        Product = "业务组件")
public class CaptureWorkSpaceContextAI extends PythonBackedAIContext {
    private static final String TAG = "CaptureWorkSpaceContextAI";
    public static final String CONTEXT_NAME = "captureWorkSpace_timeout";
    public static int VERSION_CODE = 0;

    public CaptureWorkSpaceContextAI(String userTag, IPythonAIContext pythonAIContext) {
        super(userTag, pythonAIContext);
    }
}
