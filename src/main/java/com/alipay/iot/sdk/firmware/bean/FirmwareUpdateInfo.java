/*
 * Plain value holder for one firmware update: its name, version, store path, digest, signature and
 * decrypt key, and three int options (reset, silent type and perform mode). It also holds tips
 * title and text, the task ID and start timestamp, upgrade timing, OTA info type and runtime, and
 * the package size, download URL, offset and header key-values. Values enter only through the
 * single 20-argument constructor or the setters. Nothing is validated or derived, so each getter
 * returns exactly what was last stored, including null or 0. Unlike FirmwareReportInfo, it does
 * not implement Parcelable, so it cannot be written to a Parcel as it stands.
 */
package com.alipay.iot.sdk.firmware.bean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class FirmwareUpdateInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String firmwareName;
    private String version;
    private String storePath;
    private String digest;
    private String signature;
    private String decryptKey;
    /**
     * reset, silentType and performMode are plain ints with no range check anywhere in this class,
     * so any value passes through unchanged.
     */
    private int reset;
    private int silentType;

    private int performMode;
    private String tipsTitle;
    private String tipsText;
    private String taskId;
    private long startTimestamp;
    /**
     * These three fields are public, unlike the private ones above. Callers may read or write them
     * directly as well as through getUpgradeTiming, getOtaInfoType, getRuntime and their setters,
     * and both routes touch the same field.
     */
    public int upgradeTiming;
    public String otaInfoType;
    public String runtime;

    private long packageSize;
    private String downloadUrl;
    /**
     * offset and headerKeyValues are public as well, so a direct write is what getOffset and
     * getHeaderKeyValues return.
     */
    public long offset;
    public String headerKeyValues;

    /**
     * Arguments are stored by position with no checks. Many neighbouring parameters share a type:
     * firmwareName through decryptKey are six Strings, and reset through performMode are three
     * ints. A swapped argument therefore still compiles and silently lands in the wrong field.
     */
    public FirmwareUpdateInfo(String firmwareName, String version, String storePath, String digest,
                              String signature, String decryptKey, int reset, int silentType,
                              int performMode, String tipsTitle, String tipsText, String taskId,
                              long startTimestamp,int upgradetiming,String otainfotype,String runtime, long packageSize,
                              String downloadUrl, long offset, String headerKeyValues) {
        this.firmwareName = firmwareName;
        this.version = version;
        this.storePath = storePath;
        this.digest = digest;
        this.signature = signature;
        this.decryptKey = decryptKey;
        this.reset = reset;
        this.silentType = silentType;
        this.performMode = performMode;
        this.tipsTitle = tipsTitle;
        this.tipsText = tipsText;
        this.taskId = taskId;
        this.startTimestamp = startTimestamp;
        // The lower-case parameters upgradetiming and otainfotype feed the camel-case fields
        // upgradeTiming and otaInfoType.
        this.upgradeTiming = upgradetiming;
        this.otaInfoType =otainfotype;
        this.runtime =runtime;
        this.packageSize = packageSize;
        this.downloadUrl = downloadUrl;
        this.offset = offset;
        this.headerKeyValues = headerKeyValues;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public int getSilentType() {
        return silentType;
    }

    public void setSilentType(int silentType) {
        this.silentType = silentType;
    }

    public int getPerformMode() {
        return performMode;
    }

    public void setPerformMode(int performMode) {
        this.performMode = performMode;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getUpgradeTiming() {
        return upgradeTiming;
    }

    public void setUpgradeTiming(int upgradeTiming) {
        this.upgradeTiming = upgradeTiming;
    }

    public String getOtaInfoType() {
        return otaInfoType;
    }

    public void setOtaInfoType(String otaInfoType) {
        this.otaInfoType = otaInfoType;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getHeaderKeyValues() {
        return headerKeyValues;
    }

    public void setHeaderKeyValues(String headerKeyValues) {
        this.headerKeyValues = headerKeyValues;
    }
}
