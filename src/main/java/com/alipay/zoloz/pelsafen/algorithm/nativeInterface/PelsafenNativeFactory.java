package com.alipay.zoloz.pelsafen.algorithm.nativeInterface;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenPipelineWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenNativeFactory {

    private static AtomicBoolean sInited = new AtomicBoolean(false);
    private static PelsafenNativeInterface sPelsafenNativeForTest = null;
    private static PelsafenNativeInterface sLastPelsafenNativeInterface = null;


    /**
     * A test instance set through setPelsafenNativeInterface takes priority and never triggers
     * native loading. Otherwise loadNativeLibrary runs on the first call only, and every call
     * returns the same wrapper singleton.
     */
    public synchronized static PelsafenNativeInterface getPelsafenNativeInterface() {

        if (sPelsafenNativeForTest != null) {
            return sPelsafenNativeForTest;
        }
        // 只在首次获取时加载底层库
        if (sInited.compareAndSet(false, true)) {
            PelsafenPipelineWrapper.getInstance().loadNativeLibrary();
        }
        return PelsafenPipelineWrapper.getInstance();

    }

    /**
     * Passing null brings back the real wrapper.
     */
    public synchronized static void setPelsafenNativeInterface(PelsafenNativeInterface pipelineWrapper) {
        sPelsafenNativeForTest = pipelineWrapper;
    }
}
