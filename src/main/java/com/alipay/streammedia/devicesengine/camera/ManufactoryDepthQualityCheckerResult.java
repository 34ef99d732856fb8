/*
 * Holds one manufacturing depth-quality measurement: return code, pass status, invalid and wrong
 * ratios, and a mean distance (meanD) and convergence radius (convR) for each of three objects.
 * isPassed treats a second result as the limits to beat, and toString prints the per-object
 * figures only when status is true.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class ManufactoryDepthQualityCheckerResult {
    /*
     * return code
     */
    public int retCode;
    public boolean status;
    /*
     * non-range ratios
     */
    public float invalid, wrong;
    /**
     * mean distances
     */
    public float[] meanD;
    /**
     * convergence radius
     */
    public float[] convR;

    public float[] getConvR() {
        return convR;
    }

    public float getInvalid() {
        return invalid;
    }

    public float[] getMeanD() {
        return meanD;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean getStatus() {
        return status;
    }

    public float getWrong() {
        return wrong;
    }

    /**
     * Returns the same field as getStatus.
     */
    public boolean isStatus() {
        return status;
    }

    public void setConvR(float[] convR) {
        this.convR = convR;
    }

    public void setInvalid(float invalid) {
        this.invalid = invalid;
    }

    public void setMeanD(float[] meanD) {
        this.meanD = meanD;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWrong(float wrong) {
        this.wrong = wrong;
    }

    /**
     * Passes only when status is true and both invalid and wrong are strictly below other's;
     * meanD, convR and other.status are not compared. With invalid 0.01 against a limit of 0.02
     * and wrong 0.03 against 0.03, the equal wrong values make it fail.
     */
    public boolean isPassed(ManufactoryDepthQualityCheckerResult other) {
        if (status && getInvalid() < other.getInvalid() && getWrong() < other.getWrong()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // This branch indexes meanD and convR at 0 to 2, so both arrays need three entries; the
        // status-false branch prints under the shorter DepthQualityCheckerResult label.
        if (status) {
            return "ManufactoryDepthQualityCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    ", invalid=" + invalid +
                    ", wrong=" + wrong +
                    ", obj-1(distance="+meanD[0]+
                    ", std="+convR[0]+")"+
                    ", obj-2(distance="+meanD[1]+
                    ", std="+convR[1]+")"+
                    ", obj-3(distance="+meanD[2]+
                    ", std="+convR[2]+")" +
                    '}';
        } else {
            return "DepthQualityCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    '}';
        }

    }
}
