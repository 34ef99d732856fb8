/*
 * Python-backed context with CONTEXT_NAME ResultPageCollection and version code 1. Its only
 * addition to PythonBackedAIContext is a release callback registered on the inherited refCounter
 * in the constructor, and that callback's body is empty.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-clientai", ExportJarName="unknown", Level="product", Product="业务组件")
public class ResultPageCollectionContextAI extends PythonBackedAIContext {
    public static final String CONTEXT_NAME = "ResultPageCollection";
    private static final String TAG = "ResultPageCollectionContextAI";
    public static final int VERSION_CODE = 1;

    public ResultPageCollectionContextAI(String str, IPythonAIContext iPythonAIContext) {
        super(str, iPythonAIContext);
        this.refCounter.addOnRelease(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
