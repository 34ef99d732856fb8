/*
 * Describes one transfer with plain fields and accessors. The same cloudId serves as the cloud's
 * file id and, for url-based fetches, as the url, so getCloudId, getFileId and getUrl all return
 * it. Defaults make a new request cached and of priority 5, with the public flag left unset.
 * toString prints the ids, paths and main switches but never the upload bytes, credentials, md5 or
 * extra text.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;

/**
 * One file to move between this device and the file cloud: the cloud id (or url) to fetch, or the
 * local path or bytes to send, and how the transfer is made and cached.
 */
public class APFileReq {
    /**
     * These three are public fields; getBusinessId reads the same businessId field, so setting it
     * directly and reading it through the getter agree.
     */
    public String businessId;
    public String srcPath;
    public String extra;

    private String cloudId;
    private String savePath;
    private String bizType;
    private String md5;
    private String aliasFileName;
    private String uploadIdentifier;
    private String type;
    private byte[] uploadData;
    private Bundle bundle;
    private APRequestParam requestParam;
    /**
     * A boxed Boolean so that null can mean the caller never chose public or private.
     */
    private Boolean isPublic;
    private boolean forceUrl;
    private boolean encrypt;
    /**
     * Caching is on unless turned off.
     */
    private boolean needCache = true;
    private boolean https;
    private boolean sendExtras;
    private int callGroup;
    private int timeout;
    /**
     * Starts at 5 for every new request.
     */
    private int priority = 5;
    private long expiredTime;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    /** The file cloud knows a file by its cloud id. */
    public String getFileId() {
        return cloudId;
    }

    /** A cloud id given as a url is fetched from that url. */
    public String getUrl() {
        return cloudId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getAliasFileName() {
        return aliasFileName;
    }

    public void setAliasFileName(String aliasFileName) {
        this.aliasFileName = aliasFileName;
    }

    public String getUploadIdentifier() {
        return uploadIdentifier;
    }

    public void setUploadIdentifier(String uploadIdentifier) {
        this.uploadIdentifier = uploadIdentifier;
    }

    public String getType() {
        return type;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public APRequestParam getRequestParam() {
        return requestParam;
    }

    /**
     * Returns null until setPublic is first called.
     */
    public Boolean getPublic() {
        return isPublic;
    }

    /**
     * Takes a primitive, so once called the flag can never go back to null.
     */
    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean getForceUrl() {
        return forceUrl;
    }

    public void setForceUrl(boolean forceUrl) {
        this.forceUrl = forceUrl;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isSendExtras() {
        return sendExtras;
    }

    public int getCallGroup() {
        return callGroup;
    }

    /** In seconds; 0 keeps the transfer's own timeout. */
    public int getTimeout() {
        return timeout;
    }

    public int getPriority() {
        return priority;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public String toString() {
        // Leaves out uploadData and requestParam, so logging a request never prints the bytes or
        // the credentials.
        return "APFileReq{cloudId='" + cloudId + "', savePath='" + savePath + "', businessId='" + businessId
                + "', bizType='" + bizType + "', uploadIdentifier='" + uploadIdentifier + "', needCache=" + needCache
                + ", encrypt=" + encrypt + ", forceUrl=" + forceUrl + "}";
    }
}
