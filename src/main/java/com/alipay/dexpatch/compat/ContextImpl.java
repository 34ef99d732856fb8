package com.alipay.dexpatch.compat;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ContextImpl implements DexPatchContext {

    private static volatile boolean sOuterEnvInited;
    private static volatile boolean sOuterFrameworkInited;

    /** Called by the container once its logging is up (LauncherApplicationWrapper.setupLogging). */
    public static void setOuterEnvInited() {
        sOuterEnvInited = true;
    }

    /** Called through {@link DexPatchBridge#setOuterFrameworkInited} once the framework is up. */
    public static void setOuterFrameworkInited() {
        sOuterFrameworkInited = true;
    }

    @Override
    public String getBundleDexFilePath(String bundleName) {
        return DexPatchBridge.getBundleDexFilePath(bundleName);
    }

    @Override
    public boolean isOuterFrameworkInited() {
        return sOuterFrameworkInited;
    }
}
