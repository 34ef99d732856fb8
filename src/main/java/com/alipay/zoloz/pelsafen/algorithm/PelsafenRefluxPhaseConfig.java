/*
 * Holds the switches for one reflux phase: whether reflux is on, which channels (RGB, depth, IR)
 * are included, a mode number, and whether all raw images are requested.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenRefluxPhaseConfig implements Cloneable {
    public boolean needReflux;
    public boolean needRGB;
    public boolean needDepth;
    public boolean needIR;
    public int refluxMode;
    public boolean needAllRawImages;


    /**
     * Every flag starts false and refluxMode starts at 1; createEnableAllRefluxConfig relies on
     * this when it leaves needAllRawImages unset.
     */
    public PelsafenRefluxPhaseConfig() {
        needReflux = false;
        needDepth = false;
        needRGB = false;
        needIR = false;
        refluxMode = 1;
        needAllRawImages = false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every field is a primitive, so this shallow copy is fully independent of the original.
        return super.clone();
    }

    @Override
    public String toString() {
        return "PelsafenRefluxPhaseConfig{" +
                "needReflux=" + needReflux +
                ", needRGB=" + needRGB +
                ", needDepth=" + needDepth +
                ", needIR=" + needIR +
                ", refluxMode=" + refluxMode +
                ", needAllRawImages =" + needAllRawImages +
                '}';
    }
}
