/*
 * Serializable snapshot of a location fix held as plain public fields, built from an LBSLocation
 * and turned back into a new one. Speed is kept here, but neither conversion copies it, so it
 * stays 0 unless set directly.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LocationModel implements Serializable {
    private static final long serialVersionUID = -7163101445442141936L;
    public float mAccuracy = 0.0f;
    public double mAltitude = 0.0d;
    public float mDirection = 0.0f;
    public long mLocalTime;
    public double mLatitude = 0.0d;
    public long mLocationTime = 0;
    public double mLongitude = 0.0d;
    public float mSpeed = 0.0f;

    /**
     * The zero assignment is overwritten at once, so a blank model carries the current wall-clock
     * time in milliseconds.
     */
    public LocationModel() {
        this.mLocalTime = 0;
        this.mLocalTime = System.currentTimeMillis();
    }

    /**
     * A null source leaves every field at zero, including local time. Location time is copied only
     * when the boxed value is present; otherwise it stays 0.
     */
    public LocationModel(LBSLocation lBSLocation) {
        this.mLocalTime = 0;
        if (lBSLocation != null) {
            this.mLatitude = lBSLocation.getLatitude();
            this.mLongitude = lBSLocation.getLongitude();
            this.mAccuracy = lBSLocation.getAccuracy();
            this.mAltitude = lBSLocation.getAltitude();
            this.mDirection = lBSLocation.getBearing();
            if (lBSLocation.getLocationtime() != null) {
                this.mLocationTime = lBSLocation.getLocationtime().longValue();
            }
            this.mLocalTime = lBSLocation.getLocalTime();
        }
    }

    /**
     * Each call builds a fresh LBSLocation, with the bearing written back from mDirection.
     */
    public LBSLocation initLBSLocationFromLocationModel() {
        LBSLocation lBSLocation = new LBSLocation();
        lBSLocation.setLatitude(this.mLatitude);
        lBSLocation.setLongitude(this.mLongitude);
        lBSLocation.setAccuracy(this.mAccuracy);
        lBSLocation.setAltitude(this.mAltitude);
        lBSLocation.setBearing(this.mDirection);
        lBSLocation.setLocationtime(this.mLocationTime);
        lBSLocation.setLocalTime(this.mLocalTime);
        return lBSLocation;
    }
}
