/*
 * Mutable parameter bag a caller fills before asking for a location; of its fields,
 * LBSLocationManagerProxy reads only cacheTimeInterval.
 */
package com.alipay.mobile.common.lbs;

/** What a caller asks of the location service. */
public class LBSLocationRequest {

    /**
     * Maximum accepted fix age in milliseconds, compared against the current time minus the fix
     * time; left at its default of 0, it accepts only a fix stamped in the current millisecond.
     */
    private long cacheTimeInterval;
    private boolean needAddress;
    private int reGeoLevel;
    private String bizType;

    public long getCacheTimeInterval() {
        return cacheTimeInterval;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public int getReGeoLevel() {
        return reGeoLevel;
    }

    public void setReGeoLevel(int reGeoLevel) {
        this.reGeoLevel = reGeoLevel;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
