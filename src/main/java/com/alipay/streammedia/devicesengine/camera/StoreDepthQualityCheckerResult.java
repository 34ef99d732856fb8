/*
 * Holds one store depth-quality measurement: return code, pass status and five float metrics
 * (invalid, wrong, distance, std, snr). isPassed checks it against another result used as limits,
 * and toString prints the metrics only when status is true.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class StoreDepthQualityCheckerResult {
    /*
     * return code
     */
    public int retCode;
    public boolean status;

    public float invalid, wrong, distance, std, snr;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getInvalid() {
        return invalid;
    }

    public int getRetCode() {
        return retCode;
    }

    public float getSnr() {
        return snr;
    }

    public boolean getStatus() {
        return status;
    }

    public float getStd() {
        return std;
    }

    public float getWrong() {
        return wrong;
    }

    public void setInvalid(float invalid) {
        this.invalid = invalid;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSnr(float snr) {
        this.snr = snr;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStd(float std) {
        this.std = std;
    }

    public void setWrong(float wrong) {
        this.wrong = wrong;
    }

    /**
     * Passes only when status is true and invalid, wrong and std are each strictly below other's;
     * distance, snr and other.status are not compared. With std 1.5 against a limit of 2.0, and
     * the other two also lower, it passes, but std 2.0 against 2.0 fails. other must be non-null.
     */
    public boolean isPassed(StoreDepthQualityCheckerResult other) {
        if (status && getInvalid() < other.getInvalid() && getWrong() < other.getWrong() &&
                getStd() < other.getStd()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Both branches use the StoreDepthQualityCheckerResult label; the status-false branch
        // prints only retCode and status.
        if (status) {
            return "StoreDepthQualityCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    ", invalid=" + invalid +
                    ", wrong=" + wrong +
                    ", distance=" + distance +
                    ", std=" + std +
                    ", snr=" + snr +
                    '}';
        } else {
            return "StoreDepthQualityCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    '}';
        }
    }
}
