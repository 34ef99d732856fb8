/*
 * Base result of a color-chart check: return code, pass status, saturation, mean and max cab and
 * eab, gray level, and per-patch gray saturations. isPassed compares this result with another
 * whose values serve as limits, and toString prints every metric when status is true. The
 * manufactory subclass adds more fields and repeats both methods.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class StoreColorCheckerResult {

    /*
     * return code
     */
    public int retCode;
    public boolean status;
    public float saturation;
    /**
     * mean and max cab
     */
    public float cabMean, cabMax;
    /**
     * mean and max eab
     */
    public float eabMean, eabMax;
    /**
     * gray level
     */
    public int grayLevel;
    /**
     * gray patches saturations
     */
    public float[] graySat;

    public float getCabMax() {
        return cabMax;
    }

    public float getCabMean() {
        return cabMean;
    }

    public float getEabMax() {
        return eabMax;
    }

    public float getEabMean() {
        return eabMean;
    }

    public int getGrayLevel() {
        return grayLevel;
    }

    public float[] getGraySat() {
        return graySat;
    }

    public int getRetCode() {
        return retCode;
    }

    public float getSaturation() {
        return saturation;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCabMax(float cabMax) {
        this.cabMax = cabMax;
    }

    public void setCabMean(float cabMean) {
        this.cabMean = cabMean;
    }

    public void setEabMax(float eabMax) {
        this.eabMax = eabMax;
    }

    public void setEabMean(float eabMean) {
        this.eabMean = eabMean;
    }

    public void setGrayLevel(int grayLevel) {
        this.grayLevel = grayLevel;
    }

    public void setGraySat(float[] graySat) {
        this.graySat = graySat;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns true only when status is true and, compared with other, saturation is strictly
     * greater; cabMax, cabMean, eabMax and eabMean are strictly smaller; grayLevel is greater or
     * equal; and graySat[1], [2] and [3] are strictly smaller. graySat[0], [4] and [5] and
     * other.status play no part. For instance, grayLevel 5 against 5 still passes, but saturation
     * 0.8 against 0.8 fails. other must be non-null, and both graySat arrays need at least four
     * entries.
     */
    public boolean isPassed(StoreColorCheckerResult other) {
        if (status && getSaturation() > other.getSaturation() && getCabMax() < other.getCabMax() && getCabMean() < other.getCabMean() &&
                getEabMax() < other.getEabMax() && getEabMean() < other.getEabMean() &&
                getGrayLevel() >= other.getGrayLevel() && getGraySat()[1] < other.getGraySat()[1] &&
                getGraySat()[2] < other.getGraySat()[2] && getGraySat()[3] < other.getGraySat()[3]) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Reads graySat[0] to graySat[5], so a true status needs a graySat of at least six
        // entries; with status false only retCode and status are printed, under the shorter
        // ColorCheckerResult label.
        if (status) {
            return "StoreColorCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    ", saturation=" + saturation +
                    ", cabMean=" + cabMean +
                    ", cabMax=" + cabMax +
                    ", eabMean=" + eabMean +
                    ", eabMax=" + eabMax +
                    ", grayLevel=" + grayLevel +
                    ", graySat[0]=" + graySat[0] +
                    ", graySat[1]=" + graySat[1] +
                    ", graySat[2]=" + graySat[2] +
                    ", graySat[3]=" + graySat[3] +
                    ", graySat[4]=" + graySat[4] +
                    ", graySat[5]=" + graySat[5] +
                    '}';
        } else {
            return "ColorCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    '}';

        }
    }
}
