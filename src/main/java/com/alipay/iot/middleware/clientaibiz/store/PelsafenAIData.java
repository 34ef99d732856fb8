/*
 * Holds one row of the PELSAFEN_AIDATA table as a plain bean with no checks or derived values.
 * PelsafenAIDataDao builds it through the eight-argument constructor when reading a cursor, and
 * reads it back through the getters when binding insert statements. The no-argument constructor
 * and the setters let fastjson fill it from a JSON object in StoreManager.addItem, and the getters
 * let it turn back into JSON when items are read out. Because biztime is the table key, an insert
 * with a biztime that is already stored replaces that row.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Example of data to store
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenAIData {
    // primary key
    private String biztime;
    //业务id
    private String bizId;
    /**
     * Fields line up with the Property ordinals 0..7 in PelsafenAIDataDao.
     */
    private String bizTid;
    //网络等级
    private int networkLevel;
    /**
     * StoreManager filters on day and hour: getItems matches both exactly, and deleteItems removes
     * rows whose day is below a given value.
     */
    private int faceRetCode;
    private long zfaceRemoteUploadTime;
    private long day;
    private long hour;
    /**
     * Argument order must match the cursor column order in PelsafenAIDataDao.readEntity.
     */
    public PelsafenAIData(String biztime, String bizId, String bizTid,
            int networkLevel, int faceRetCode, long zfaceRemoteUploadTime,
            long day, long hour) {
        this.biztime = biztime;
        this.bizId = bizId;
        this.bizTid = bizTid;
        this.networkLevel = networkLevel;
        this.faceRetCode = faceRetCode;
        this.zfaceRemoteUploadTime = zfaceRemoteUploadTime;
        this.day = day;
        this.hour = hour;
    }
    /**
     * fastjson parseObject in StoreManager.addItem needs this constructor, because it creates an
     * empty bean and then fills it through the setter that matches each JSON key.
     */
    public PelsafenAIData() {
    }
	public String getBizId() {
        return this.bizId;
    }
	public String getBizTid() {
        return this.bizTid;
    }
	public String getBiztime() {
        return this.biztime;
    }
	public long getDay() {
        return this.day;
    }
	public int getFaceRetCode() {
        return this.faceRetCode;
    }

	public long getHour() {
        return this.hour;
    }
	public int getNetworkLevel() {
        return this.networkLevel;
    }
	public long getZfaceRemoteUploadTime() {
        return this.zfaceRemoteUploadTime;
    }
	public void setBizId(String bizId) {
        this.bizId = bizId;
    }
	public void setBizTid(String bizTid) {
        this.bizTid = bizTid;
    }
	public void setBiztime(String biztime) {
        this.biztime = biztime;
    }
	public void setDay(long day) {
        this.day = day;
    }
	public void setFaceRetCode(int faceRetCode) {
        this.faceRetCode = faceRetCode;
    }
	public void setHour(long hour) {
        this.hour = hour;
    }
	public void setNetworkLevel(int networkLevel) {
        this.networkLevel = networkLevel;
    }
	public void setZfaceRemoteUploadTime(long zfaceRemoteUploadTime) {
        this.zfaceRemoteUploadTime = zfaceRemoteUploadTime;
    }
}
