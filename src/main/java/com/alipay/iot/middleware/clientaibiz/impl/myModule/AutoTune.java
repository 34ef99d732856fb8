/*
 * Exposes a managed action that only logs the two string arguments it receives, and gives the
 * wrapping factory its AI context through the holder interface. The annotations supply the
 * component name and version used when an instance is wrapped.
 */
package com.alipay.iot.middleware.clientaibiz.impl.myModule;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.ManagedMethod;
import com.alipay.iot.middleware.clientai.api.WithAIContext;
import com.alipay.iot.middleware.clientaibiz.api.aicontext.BaseAIContextRequester;
import com.alipay.iot.middleware.clientaibiz.api.aicontext.IClientAIContextHolder;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.mobile.framework.MpaasClassInfo;

@WithAIContext(componentName = "autoTune", versionCode = 3)
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AutoTune implements IClientAIContextHolder, IAutoTune {

    public static final String TAG = "AutoTune";

    /**
     * Built with this class, and getAIContext hands every call to it, so the context comes from
     * this requester rather than from the wrapper.
     */
    private final BaseAIContextRequester contextRequester = new BaseAIContextRequester(AutoTune.class);

    @Override
    public IClientAIContext getAIContext() {
        return contextRequester.getAIContext();
    }

    @Override
    @ManagedMethod(operateType = "showWechatEaster")
    public void action(String threadNum, String cpuNum) {
        // Nothing is parsed or applied, and a null argument is logged as the text null.
        AI_LOG.i(TAG, "threadNum: " + threadNum + ", cpuNum: " + cpuNum);
    }
}
