/*
 * Carries one barcode send request from BCHidManager's entry point to its queue and HID sender:
 * source, barcode, SaaS app id, callback and the millisecond time it was created. Its one piece of
 * logic, isValidBarCodeTime, decides whether a queued request is still young enough to be sent
 * once the HID bind completes.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class BarCodeModel {
    /**
     * Lifetime of a queued request in milliseconds, measured from cachedTime.
     */
    private static final Long ValidBarCodeTime = 10000L;
    private String source;
    private String barCode;
    private String saasAppId;
    private ISendBarCodeCallback iSendBarCodeCallback;
    private Long cachedTime;

    /**
     * cachedTime is the epoch-millisecond moment that isValidBarCodeTime measures from;
     * BCHidManager passes System.currentTimeMillis().
     */
    public BarCodeModel(String source, String barCode, String saasAppId, Long cachedTime, ISendBarCodeCallback iSendBarCodeCallback) {
        this.source = source;
        this.barCode = barCode;
        this.saasAppId = saasAppId;
        this.cachedTime = cachedTime;
        this.iSendBarCodeCallback = iSendBarCodeCallback;
    }

    public Long getCachedTime() {
        return cachedTime;
    }

    public void setCachedTime(Long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSaasAppId() {
        return saasAppId;
    }

    public void setSaasAppId(String saasAppId) {
        this.saasAppId = saasAppId;
    }

    public ISendBarCodeCallback getSendBarCodeCallback() {
        return iSendBarCodeCallback;
    }

    public void setSendBarCodeCallback(ISendBarCodeCallback iSendBarCodeCallback) {
        this.iSendBarCodeCallback = iSendBarCodeCallback;
    }

    /**
     * Returns true while now <= cachedTime + 10000, so the boundary itself still counts. Example:
     * a cachedTime of 5000 gives true at 15000 and false at 15001. A null cachedTime throws
     * NullPointerException on unboxing.
     */
    public boolean isValidBarCodeTime() {
        long currentTime = System.currentTimeMillis();
        if (currentTime <= (cachedTime + ValidBarCodeTime)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "BarCodeModel{" +
                "source='" + source + '\'' +
                ", barCode='" + barCode + '\'' +
                ", saasAppId='" + saasAppId + '\'' +
                ", iSendBarCodeCallback=" + iSendBarCodeCallback +
                ", cachedTime=" + cachedTime +
                '}';
    }
}
