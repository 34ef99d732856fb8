/*
 * Declares the device facts the network layer can ask for, from identifiers and location to screen
 * size, brand and root state. DeviceInfoManagerAdapter answers every one of them with null, 0 or
 * false.
 */
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

/** What the network SDK asks about the device. */
public interface DeviceInfoManager {

    String getDeviceId();

    String getClientId();

    String getLatitude();

    String getLongitude();

    String getVmType();

    boolean reInitDeviceInfo();

    String getSystemVersion();

    String getUserAgent();

    int getScreenWidth();

    int getScreenHeight();

    String getMobileBrand();

    String getMobileModel();

    String getAccessPoint();

    String getImei();

    String getImsi();

    boolean isRooted();

    String getCellInfo();

    String getRomVersion();
}
