/*
 * Gives a complete do-nothing DeviceInfoManager whose methods return null for strings, 0 for sizes
 * and false for flags. Callers must treat those values as "not known". Every method already has a
 * body, so a subclass can override only the getters it is able to answer and inherit these
 * defaults for the rest.
 */
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

/** DeviceInfoManager that knows nothing: every answer is empty. */
public class DeviceInfoManagerAdapter implements DeviceInfoManager {

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public String getLatitude() {
        return null;
    }

    @Override
    public String getLongitude() {
        return null;
    }

    @Override
    public String getVmType() {
        return null;
    }

    /**
     * Returns false on every call, so a caller that re-initialises device info sees the attempt
     * reported as not done.
     */
    @Override
    public boolean reInitDeviceInfo() {
        return false;
    }

    @Override
    public String getSystemVersion() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    /**
     * Width and height are both 0 here, so any ratio or area computed from them must guard against
     * 0 before dividing.
     */
    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getScreenHeight() {
        return 0;
    }

    @Override
    public String getMobileBrand() {
        return null;
    }

    @Override
    public String getMobileModel() {
        return null;
    }

    @Override
    public String getAccessPoint() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getImsi() {
        return null;
    }

    @Override
    public boolean isRooted() {
        return false;
    }

    @Override
    public String getCellInfo() {
        return null;
    }

    @Override
    public String getRomVersion() {
        return null;
    }
}
