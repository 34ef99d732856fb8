/*
 * Carries the final decode outcome: a return code, timing figures, decoded TBarResult entries,
 * one-dimensional and QR extra details, detection rectangles, and frame and time costs between the
 * motion, detection and decoding stages. Apart from resultIsValid, toString and transType, members
 * only read or write public fields, so fields and accessors always agree. resultIsValid combines
 * two flags, toString summarizes just the first decoded entry, and transType is a static lookup
 * from subtype codes to names.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 解码最后的结果。
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QrDecodeResult {

    public int retCode;
    public int totalTime;
    public int xnnTime;
    /**
     * toString requires this list to be set; an empty list is fine.
     */
    public List<TBarResult> qrResult;

    public OnedExtraInfo onedExtraInfo;
    public QrExtraInfo qrExtraInfo;
    public int qrMode;

    /**
     * Defaults to false; written by both setIsRecognized and setRecognized.
     */
    public boolean isRecognized;
    public int sensitivityLevel;
    /**
     * Defaults to false; written by both setIsSensitivityFilter and setSensitivityFilter.
     */
    public boolean isSensitivityFilter;
    public int detectedStatus;
    public List<DetectRectResult> detectRect;
    public long qrMotionToDetectCostFrames;
    public long qrMotionToDetectCostTime;
    public long qrDetectToDecodeCostFrames;
    public long qrDetectToDecodeCostTime;

    public List<DetectRectResult> getDetectRect() {
        return detectRect;
    }

    public int getDetectedStatus() {
        return detectedStatus;
    }

    public OnedExtraInfo getOnedExtraInfo() {
        return onedExtraInfo;
    }

    public long getQrDetectToDecodeCostFrames() {
        return qrDetectToDecodeCostFrames;
    }

    public long getQrDetectToDecodeCostTime() {
        return qrDetectToDecodeCostTime;
    }

    public QrExtraInfo getQrExtraInfo() {
        return qrExtraInfo;
    }

    public int getQrMode() {
        return qrMode;
    }

    public long getQrMotionToDetectCostFrames() {
        return qrMotionToDetectCostFrames;
    }

    public long getQrMotionToDetectCostTime() {
        return qrMotionToDetectCostTime;
    }

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getXnnTime() {
        return xnnTime;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public boolean isSensitivityFilter() {
        return isSensitivityFilter;
    }

    /**
     * 结果是否有效。
     *
     * @return 能识别到结果，并且灵敏度也符合要求
     */
    public boolean resultIsValid() {
        // Example: recognized true with the filter false gives true; a fresh object has both flags
        // false, so it gives false until isRecognized is set.
        return isRecognized() && !isSensitivityFilter();
    }

    public void setDetectRect(List<DetectRectResult> detectRect) {
        this.detectRect = detectRect;
    }

    public void setDetectedStatus(int detectedStatus) {
        this.detectedStatus = detectedStatus;
    }

    /**
     * Writes the same field as setRecognized; either setter may be used and the last call wins.
     */
    public void setIsRecognized(boolean isRecognized) {
        this.isRecognized = isRecognized;
    }

    /**
     * Writes the same field as setSensitivityFilter; the last call of either decides the flag.
     */
    public void setIsSensitivityFilter(boolean isSensitivityFilter) {
        this.isSensitivityFilter = isSensitivityFilter;
    }

    public void setOnedExtraInfo(OnedExtraInfo onedExtraInfo) {
        this.onedExtraInfo = onedExtraInfo;
    }

    public void setQrDetectToDecodeCostFrames(long qrDetectToDecodeCostFrames) {
        this.qrDetectToDecodeCostFrames = qrDetectToDecodeCostFrames;
    }

    public void setQrDetectToDecodeCostTime(long qrDetectToDecodeCostTime) {
        this.qrDetectToDecodeCostTime = qrDetectToDecodeCostTime;
    }

    public void setQrExtraInfo(QrExtraInfo qrExtraInfo) {
        this.qrExtraInfo = qrExtraInfo;
    }

    public void setQrMode(int qrMode) {
        this.qrMode = qrMode;
    }

    public void setQrMotionToDetectCostFrames(long qrMotionToDetectCostFrames) {
        this.qrMotionToDetectCostFrames = qrMotionToDetectCostFrames;
    }

    public void setQrMotionToDetectCostTime(long qrMotionToDetectCostTime) {
        this.qrMotionToDetectCostTime = qrMotionToDetectCostTime;
    }

    public void setQrResult(List<TBarResult> qrResult) {
        this.qrResult = qrResult;
    }

    public void setRecognized(boolean isRecognized) {
        this.isRecognized = isRecognized;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSensitivityFilter(boolean isSensitivityFilter) {
        this.isSensitivityFilter = isSensitivityFilter;
    }

    public void setSensitivityLevel(int sensitivityLevel) {
        this.sensitivityLevel = sensitivityLevel;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setXnnTime(int xnnTime) {
        this.xnnTime = xnnTime;
    }

    @Override
    public String toString() {

        String result = "";
        // getQrResult() must return non-null here; an empty list skips the block and leaves the
        // result part empty.
        if (getQrResult().size() > 0) {
            // Only the first entry is reported; any further decoded entries are left out of the
            // string.
            String context = getQrResult().get(0).content;
            int type = getQrResult().get(0).subType;
            // The type is printed as its raw number, not passed through transType.
            result = "context:" + context + ", type:" + type;
        }
        // Example: retCode 0 with a first entry of content abc and subType 513 gives {retCode:0,
        // resultList:context:abc, type:513}; with an empty list it gives {retCode:0, resultList:}.
        return "{retCode:" + retCode + ", resultList:" + result + "}";
    }

    /**
     * Static lookup from a subtype code to a display name, independent of any instance; codes not
     * listed return unknown.
     */
    public static String transType(int subType) {
        String type = "unknown";
        // Cases match exact values only, so codes are not treated as bit flags: 2049 gives PDF417
        // and 513 gives QR, while 3 gives unknown.
        switch (subType) {
            case 2048:
                type = "RSSEXPANDED";
                break;
            case 512:
                type = "CODABAR";
                break;
            case 4:
                type = "UPCA";
                break;
            case 8:
                type = "UPCE";
                break;
            case 1:
                type = "EAN13";
                break;
            case 2:
                type = "EAN8";
                break;
            case 1024:
                type = "RSS14";
                break;
            case 16:
                type = "CODE39";
                break;
            case 256:
                type = "CODE93";
                break;
            case 32:
                type = "CODE128";
                break;
            case 128:
                type = "EAN14";
                break;
            case 2049:
                type = "PDF417";
                break;
            case 513:
                type = "QR";
                break;
            case 64:
                type = "ITF";
                break;
        }
        return type;
    }
};
