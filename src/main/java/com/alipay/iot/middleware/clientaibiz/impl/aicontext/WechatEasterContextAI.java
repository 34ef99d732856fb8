/*
 * PythonBackedAIContext with no added behaviour: the constructor forwards the Python object id and
 * adapter, and the class only adds a context name, WechatEaster, and version code 3 as constants.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-clientai", ExportJarName="unknown", Level="product", Product="业务组件")
public class WechatEasterContextAI extends PythonBackedAIContext {
    public static final String CONTEXT_NAME = "WechatEaster";
    private static final String TAG = "WechatEasterContextAI";
    public static final int VERSION_CODE = 3;

    public WechatEasterContextAI(String str, IPythonAIContext iPythonAIContext) {
        super(str, iPythonAIContext);
    }
}
