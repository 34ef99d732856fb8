/*
 * Extends the store color-check result with extra metrics: black and white levels, per-patch SNR
 * and gray deltas, and the indices of the largest cab and eab values. isPassed applies the same
 * threshold test as the parent, with another result's fields acting as limits. toString prints
 * every metric when status is true, but only retCode and status otherwise.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class ManufactoryColorCheckerResult extends StoreColorCheckerResult {
    public float black, white;
    /**
     * When status is true, toString reads SNR[0] to SNR[11] and deltaGray[0] to deltaGray[4], so
     * these arrays then need at least 12 and 5 entries; a shorter or null array throws.
     */
    public float[] SNR;
    public float[] deltaGray;
    /**
     * max index of CabD
     */
    public int cabMInd;
    /**
     * max index of EabD
     */
    public int eabMInd;

    public float getBlack() {
        return black;
    }

    public int getCabMInd() {
        return cabMInd;
    }

    public int getEabMInd() {
        return eabMInd;
    }

    public float[] getDeltaGray() {
        return deltaGray;
    }

    public float[] getSNR() {
        return SNR;
    }

    public float getWhite() {
        return white;
    }

    public void setBlack(float black) {
        this.black = black;
    }

    public void setCabMInd(int cabMInd) {
        this.cabMInd = cabMInd;
    }

    public void setEabMInd(int eabMInd) {
        this.eabMInd = eabMInd;
    }

    public void setDeltaGray(float[] deltaGray) {
        this.deltaGray = deltaGray;
    }

    public void setSNR(float[] SNR) {
        this.SNR = SNR;
    }

    public void setWhite(float white) {
        this.white = white;
    }

    /**
     * Returns true only when status is true and, against other, saturation is strictly higher, cab
     * and eab max and mean are strictly lower, grayLevel is at least equal, and graySat[1..3] are
     * strictly lower; the fields added here take no part. For example, saturation 0.9 against 0.8
     * passes that test, while an equal cabMax of 2.0 fails. other.status is not read, and both
     * graySat arrays need at least four entries.
     */
    @Override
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
        // A false status skips the arrays entirely, so a result whose arrays were never filled
        // still prints.
        if (status) {
            return "ManufactoryColorCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    ", saturation=" + saturation +
                    ", cabMean=" + cabMean +
                    ", cabMax=" + cabMax +
                    ", cabMInd=" + cabMInd +
                    ", eabMean=" + eabMean +
                    ", eabMax=" + eabMax +
                    ", EabMInd=" + eabMInd +
                    ", grayLevel=" + grayLevel +
                    ", graySat[0]=" + graySat[0] +
                    ", graySat[1]=" + graySat[1] +
                    ", graySat[2]=" + graySat[2] +
                    ", graySat[3]=" + graySat[3] +
                    ", graySat[4]=" + graySat[4] +
                    ", graySat[5]=" + graySat[5] +
                    ", deltaGray[0]=" + deltaGray[0] +
                    ", deltaGray[1]=" + deltaGray[1] +
                    ", deltaGray[2]=" + deltaGray[2] +
                    ", deltaGray[3]=" + deltaGray[3] +
                    ", deltaGray[4]=" + deltaGray[4] +
                    ", white=" + white +
                    ", black=" + black +
                    ", SNR[0]=" + SNR[0] +
                    ", SNR[1]=" + SNR[1] +
                    ", SNR[2]=" + SNR[2] +
                    ", SNR[3]=" + SNR[3] +
                    ", SNR[4]=" + SNR[4] +
                    ", SNR[5]=" + SNR[5] +
                    ", SNR[6]=" + SNR[6] +
                    ", SNR[7]=" + SNR[7] +
                    ", SNR[8]=" + SNR[8] +
                    ", SNR[9]=" + SNR[9] +
                    ", SNR[10]=" + SNR[10] +
                    ", SNR[11]=" + SNR[11] +
                    '}';
        } else {
            return "ManufactoryColorCheckerResult{" +
                    "retCode=" + retCode +
                    ", status=" + status +
                    '}';
        }
    }
}
