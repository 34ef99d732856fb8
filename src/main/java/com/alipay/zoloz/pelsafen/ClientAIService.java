/*
 * Keeps one process-wide PelsafenAICallback in a static field: setClientAICallback replaces it,
 * and getClientAICallback returns the current one, which is null until set.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ClientAIService {
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface PelsafenAICallback {
        void startAIContext();
        boolean queryLowNetworkLevel();
    }
    /**
     * Being public, it can also be assigned without going through the setter.
     */
    public static PelsafenAICallback aiCallback;
    public static PelsafenAICallback getClientAICallback(){
        return aiCallback;
    }
    public static void setClientAICallback(PelsafenAICallback callback){
        aiCallback = callback;
    }
}
