package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The liveness and sensing modules this build of the face SDK carries: the pipeline takes RGB,
 * IR and depth frames and sensor data, and runs the Gemini, Dragonfly, Bat (3D), blink and
 * structured-light IR liveness models.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenMetaInfo {
    public static boolean isGemini() {
        return true;
    }

    public static boolean isDragonfly() {
        return true;
    }

    public static boolean isBat() {
        return true;
    }

    public static boolean isBlink() {
        return true;
    }

    public static boolean isSensor() {
        return true;
    }

    public static boolean isDepth() {
        return true;
    }

    public static boolean isSlir() {
        return true;
    }
}
