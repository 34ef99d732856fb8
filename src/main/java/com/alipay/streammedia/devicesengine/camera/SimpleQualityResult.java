/*
 * Holds a combined, simpler quality verdict: a return code, a pass flag and distance for the depth
 * check, and a pass flag and cast index for the color check. Fields are public with pass-through
 * accessors, and nothing links the flags to the distance or index; each value keeps its default
 * (false or 0) until it is written.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class SimpleQualityResult {

    public int retCode;
    public boolean depthPass;

    public float depthDistance;


    public boolean colorAtlaPass;

    public int colorAtlaCastIndex;

    public int getColorAtlaCastIndex() {
        return colorAtlaCastIndex;
    }

    public float getDepthDistance() {
        return depthDistance;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isColorAtlaPass() {
        return colorAtlaPass;
    }

    public boolean isDepthPass() {
        return depthPass;
    }

    public void setColorAtlaCastIndex(int colorAtlaCastIndex) {
        this.colorAtlaCastIndex = colorAtlaCastIndex;
    }

    public void setColorAtlaPass(boolean colorAtlaPass) {
        this.colorAtlaPass = colorAtlaPass;
    }

    public void setDepthDistance(float depthDistance) {
        this.depthDistance = depthDistance;
    }

    public void setDepthPass(boolean depthPass) {
        this.depthPass = depthPass;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
