/*
 * Carries a local source path, the cloud id to cache it under, free-form extra text, an owning
 * business id and an expiry time. toString shows only the id, path and business id, leaving out
 * extra and expiry.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** A local file to put into the file cache under a cloud id. */
public class APCacheReq {
    public String cloudId;
    public String srcPath;
    public String extra;
    private String businessId;
    private long expiredTime;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        return "APCacheReq{cloudId='" + cloudId + "', srcPath='" + srcPath + "', businessId='" + businessId + "'}";
    }
}
