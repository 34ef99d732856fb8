/*
 * Holds merchant, store, device and ISV identifiers as a mutable bean with no logic beyond
 * defaults and a tri-state flag. Every String field starts empty except deviceNum, which starts as
 * the literal "deviceNum". logicGroupId is public, so it can be written without its setter. The
 * offline-ftoken flag is a nullable Boolean where null means unset, and the two readers expose it
 * either raw or collapsed to false. toString lists the fields in a fixed order through LogHelper2
 * and prints the flag last.
 */
package com.alipay.iot.scanfaceservice.api.zface.api.metainfo;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 商户信息
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class MerchantInfo {


    /** 店 商户号之类 **/
    private String merchantId = "";
    /**
     * Like the other merchant fields, this starts as an empty string rather than null, so unset
     * values read as "" until a setter stores something else.
     */
    private String merchantKey = "";
    private String partnerId = "";
    private String storeCode = "";
    private String alipayStoreCode = "";
    private String brandCode = "";
    private String areaCode = "";
    private String geo = "";
    private String wifiMac = "";
    private String wifiName = "";

    /** 设备信息 **/
    private String deviceNum = "deviceNum";
    /**
     * The device fields below deviceNum default to empty, unlike deviceNum itself.
     */
    private String deviceMac = "";
    private String appId = "";
    private String terBizType = "";

    /** 终端内部信息 **/
    private String bizTid = "";

    /** ISV信息 **/
    private String isvPid = "";
    private String isvName = "";
    private String merchantName = "";
    private String merchantPayPid = "";

    /**
     * Writes through this public field bypass setLogicGroupId, but both paths change the value
     * read by getLogicGroupId and toString.
     */
    public String logicGroupId = "";

    private String industryBizType = "";

    private String authToken = "";

    private String verifyMode = "";

    /**
     * groupId is printed right after merchantKey in toString, ahead of the store fields, so the
     * output order does not follow declaration order.
     */
    private String groupId = "";

    /**
     * Holds three states: null (never set, or reset through setOfflineFTokenEnabledNull), TRUE and
     * FALSE.
     */
    private Boolean offlineFTokenEnabled = null;

    public String getAlipayStoreCode() {
        return alipayStoreCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBizTid() {
        return bizTid;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getGeo() {
        return geo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIndustryBizType() {
        return industryBizType;
    }

    public String getIsvName() {
        return isvName;
    }

    public String getIsvPid() {
        return isvPid;
    }

    public String getLogicGroupId() {
        return logicGroupId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPayPid() {
        return merchantPayPid;
    }

    /**
     * Returns the raw Boolean so callers can tell unset (null) from an explicit false; unboxing
     * the result directly into a boolean throws NullPointerException when unset.
     */
    public Boolean getOfflineFTokenEnabled() {
        return offlineFTokenEnabled;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getTerBizType() {
        return terBizType;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * Collapses the tri-state to a primitive: null and FALSE both give false, and only TRUE gives
     * true. The null check runs first, so unboxing never happens on null.
     */
    public boolean isOfflineFTokenEnabled() {
        return offlineFTokenEnabled != null && offlineFTokenEnabled;
    }

    /**
     * Each setter assigns its argument unchanged, so passing null replaces the empty-string
     * default with null.
     */
    public void setAlipayStoreCode(String alipayStoreCode) {
        this.alipayStoreCode = alipayStoreCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBizTid(String bizTid) {
        this.bizTid = bizTid;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIndustryBizType(String industryBizType) {
        this.industryBizType = industryBizType;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public void setIsvPid(String isvPid) {
        this.isvPid = isvPid;
    }

    public void setLogicGroupId(String logicGroupId) {
        this.logicGroupId = logicGroupId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPayPid(String merchantPayPid) {
        this.merchantPayPid = merchantPayPid;
    }

    /**
     * The primitive argument is auto-boxed, so this can only store TRUE or FALSE; going back to
     * the unset state needs setOfflineFTokenEnabledNull.
     */
    public void setOfflineFTokenEnabled(boolean isOfflineFTokenEnabled) {
        this.offlineFTokenEnabled = isOfflineFTokenEnabled;
    }

    public void setOfflineFTokenEnabledNull() {
        this.offlineFTokenEnabled = null;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setTerBizType(String terBizType) {
        this.terBizType = terBizType;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public String toString() {
        // Fields are chained with appendSeparated, each call passing a value, the closing quote
        // and the next label. bizTid is not part of the output.
        final StringBuilder sb = LogHelper2.create("MerchantInfo{merchantId='");
        LogHelper2.appendSeparated(sb, merchantId, '\'', ", merchantKey='");
        LogHelper2.appendSeparated(sb, merchantKey, '\'', ", groupId='");
        LogHelper2.appendSeparated(sb, groupId, '\'', ", partnerId='");
        LogHelper2.appendSeparated(sb, partnerId, '\'', ", storeCode='");
        LogHelper2.appendSeparated(sb, storeCode, '\'', ", alipayStoreCode='");
        LogHelper2.appendSeparated(sb, alipayStoreCode, '\'', ", brandCode='");
        LogHelper2.appendSeparated(sb, brandCode, '\'', ", areaCode='");
        LogHelper2.appendSeparated(sb, areaCode, '\'', ", geo='");
        LogHelper2.appendSeparated(sb, geo, '\'', ", wifiMac='");
        LogHelper2.appendSeparated(sb, wifiMac, '\'', ", wifiName='");
        LogHelper2.appendSeparated(sb, wifiName, '\'', ", deviceNum='");
        LogHelper2.appendSeparated(sb, deviceNum, '\'', ", deviceMac='");
        LogHelper2.appendSeparated(sb, deviceMac, '\'', ", appId='");
        LogHelper2.appendSeparated(sb, appId, '\'', ", terBizType='");
        LogHelper2.appendSeparated(sb, terBizType, '\'', ", isvPid='");
        LogHelper2.appendSeparated(sb, isvPid, '\'', ", isvName='");
        LogHelper2.appendSeparated(sb, isvName, '\'', ", merchantName='");
        LogHelper2.appendSeparated(sb, merchantName, '\'', ", merchantPayPid='");
        LogHelper2.appendSeparated(sb, merchantPayPid, '\'', ", industryBizType='");
        LogHelper2.appendSeparated(sb, industryBizType, '\'', ", logicGroupId='");
        LogHelper2.appendSeparated(sb, logicGroupId, '\'', ", authToken='");
        LogHelper2.appendSeparated(sb, authToken, '\'', ", verifyMode='");
        LogHelper2.appendSeparated(sb, verifyMode, '\'', ", offlineFtokenEnabled='");
        // StringBuilder.append(Object) prints an unset flag as "null", so the tail then reads
        // offlineFtokenEnabled='null'.
        return sb.append(offlineFTokenEnabled).append('\'').append('}').toString();
    }
}
