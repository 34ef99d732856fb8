/*
 * Plain serializable holder of one location fix: coordinates, accuracy, altitude, bearing, two
 * timestamps, an encrypted location string and address strings.
 * LBSLocationManagerProxy.getLastKnownLocation builds one from an Android Location and fills the
 * coordinate and time fields, leaving the encrypted location and all address fields null. The
 * getters and setters do no checking or conversion, so each value is exactly what the producer
 * stored.
 */
package com.alipay.mobile.common.lbs;

import java.io.Serializable;

/** A location fix with its address, as the location service hands it out. */
public class LBSLocation implements Serializable {

    /**
     * Fixed id, so a serialized instance keeps deserializing while the field set stays compatible;
     * because the class is Serializable, every field type added here must be serializable too.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float bearing;
    /**
     * Boxed, so it is null until set; the proxy stores the fix's own time in epoch milliseconds,
     * and unboxing a null value into a long throws NullPointerException.
     */
    private Long locationtime;
    /**
     * Wall-clock milliseconds when the proxy built this object, not when the fix was taken;
     * localTime minus locationtime is the fix's age when it was handed out.
     */
    private long localTime;
    private String encryptLocation;
    private String cityCode;
    private String adCode;
    private String country;
    private String province;
    private String city;
    private String district;
    private String aoiname;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public Long getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(Long locationtime) {
        this.locationtime = locationtime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getEncryptLocation() {
        return encryptLocation;
    }

    public void setEncryptLocation(String encryptLocation) {
        this.encryptLocation = encryptLocation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAoiname() {
        return aoiname;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }
}
