/*
 * Groups per-phase reflux settings for the detect, liveness and feature phases. The constructor
 * fills each phase with a default PelsafenRefluxPhaseConfig, so none start null, and
 * createEnableAllRefluxConfig builds on those defaults to switch every phase on.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenRefluxConfig implements Cloneable {

    public PelsafenRefluxPhaseConfig detectPhase;
    public PelsafenRefluxPhaseConfig livenessPhase;
    public PelsafenRefluxPhaseConfig featurePhase;

    public PelsafenRefluxConfig() {
        detectPhase = new PelsafenRefluxPhaseConfig();
        livenessPhase = new PelsafenRefluxPhaseConfig();
        featurePhase = new PelsafenRefluxPhaseConfig();
    }

    /**
     * Mutates the three fresh phase objects in place. needAllRawImages keeps its false default,
     * and refluxMode is set to 1, the same value the constructor already gives.
     */
    public static PelsafenRefluxConfig createEnableAllRefluxConfig() {
        PelsafenRefluxConfig refluxConfig = new PelsafenRefluxConfig();
        for (PelsafenRefluxPhaseConfig refluxPhaseConfig : new PelsafenRefluxPhaseConfig[]{
                refluxConfig.detectPhase, refluxConfig.livenessPhase, refluxConfig.featurePhase}) {
            refluxPhaseConfig.needReflux = true;
            refluxPhaseConfig.needDepth = true;
            refluxPhaseConfig.needRGB = true;
            refluxPhaseConfig.needIR = true;
            refluxPhaseConfig.refluxMode = 1;
        }
        return refluxConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references only, so the clone shares its three phase objects
        // with the original, and a change to one phase shows in both.
        return super.clone();
    }

    @Override
    public String toString() {
        return "PelsafenRefluxConfig{" +
                "detectPhase=" + detectPhase +
                ", livenessPhase=" + livenessPhase +
                ", featurePhase=" + featurePhase +
                '}';
    }
}
