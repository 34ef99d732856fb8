/*
 * Keeps an in-memory list of XpDevice entries in the order they were added, and supports add,
 * lookup, remove and clear on it. Each lookup scans the list and returns the first match, by xpId,
 * by product key plus device name, or by device type plus product key plus device name.
 * addXpDevice accepts a device only when all three identity strings are non-empty and no stored
 * device has the same triple. setXpDeviceXpId then assigns an xpId to a stored device, found by
 * product key and device name.
 */
package com.alipay.iot.sdk.xconnect;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class XpDeviceManager {
    private static final String TAG = XpDeviceManager.class.getSimpleName();
    /**
     * Backing store read and written by every method; insertion order decides which entry wins
     * when several match a lookup.
     */
    private List<XpDevice> mXpDeviceList;

    public XpDeviceManager() {
        mXpDeviceList = new ArrayList<>();
    }

    /**
     * Returns the backing list itself, so edits a caller makes through it skip the checks in
     * addXpDevice and show up in every later lookup.
     */
    public List<XpDevice> getXpDeviceList() {
        return mXpDeviceList;
    }

    public int getSize() {
        return mXpDeviceList.size();
    }

    public boolean contain(String xpId) {
        return getXpDevice(xpId) != null;
    }

    public boolean contain(String deviceType, String productKey, String deviceName) {
        return getXpDevice(deviceType, productKey, deviceName) != null;
    }

    public boolean contain(XpDevice xpDevice) {
        // Matches by the type, key and name triple only; the xpId of the argument plays no part.
        return contain(xpDevice.getDeviceType(), xpDevice.getProductKey(), xpDevice.getDeviceName());
    }

    /**
     * @param xpId
     * @return 0: OK
     *         -1: failed
     */
    public int setXpDeviceXpId(String xpId, String productKey, String deviceName) {
        if (TextUtils.isEmpty(xpId)) return -1;
        XpDevice xpDevice = getXpDevice(productKey, deviceName);
        new StringBuilder("setXpDeviceXpId: ").append(xpDevice);
        if (xpDevice != null) {
            xpDevice.setXpId(xpId);
            return 0;
        }
        return -1;
    }

    /**
     * @return 0: success
     *         -1: failed
     *         -2: message error
     *         -3: xpDevice exist
     */
    public int addXpDevice(XpDevice xpDevice) {
        if (xpDevice == null) return -1;
        if (TextUtils.isEmpty(xpDevice.getDeviceType()) ||
            TextUtils.isEmpty(xpDevice.getProductKey()) ||
            TextUtils.isEmpty(xpDevice.getDeviceName())) {
            return -2;
        }
        if (contain(xpDevice.getDeviceType(), xpDevice.getProductKey(), xpDevice.getDeviceName()))
            return -3;
        mXpDeviceList.add(xpDevice);
        return 0;
    }

    public boolean removeXpDevice(String xpId) {
        return removeXpDevice(getXpDevice(xpId));
    }

    /**
     * Returns false for null, which is what removeXpDevice(String) passes when no stored device
     * has that xpId.
     */
    public boolean removeXpDevice(XpDevice xpDevice) {
        if (xpDevice == null) return false;
        return mXpDeviceList.remove(xpDevice);
    }

    /**
     * Entries that are null or have a null xpId are skipped, so a null argument never matches and
     * the result is null.
     */
    public XpDevice getXpDevice(String xpId) {
        XpDevice xpDevice = null;
        Iterator<XpDevice> iterator = mXpDeviceList.iterator();
        while (iterator.hasNext()) {
            XpDevice next = iterator.next();
            if (next != null && next.getXpId() != null && next.getXpId().equals(xpId)) {
                xpDevice = next;
                break;
            }
        }
        return xpDevice;
    }

    public XpDevice getXpDevice(String productKey, String deviceName) {
        XpDevice xpDevice = null;
        Iterator<XpDevice> iterator = mXpDeviceList.iterator();
        while (iterator.hasNext()) {
            XpDevice next = iterator.next();
            new StringBuilder("getXpDevice: ").append(next);
            if (next != null) {
                if (next.getProductKey().equals(productKey)
                        &&next.getDeviceName().equals(deviceName)) {
                    xpDevice = next;
                    break;
                }
            }
        }
        return xpDevice;
    }

    /**
     * Returns null when nothing matches; the contain overloads and addXpDevice read that null as
     * absent.
     */
    public XpDevice getXpDevice(String deviceType, String productKey, String deviceName) {
        XpDevice xpDevice = null;
        Iterator<XpDevice> iterator = mXpDeviceList.iterator();
        while (iterator.hasNext()) {
            XpDevice next = iterator.next();
            if (next != null) {
                if (next.getDeviceType().equals(deviceType)
                        && next.getProductKey().equals(productKey)
                        && next.getDeviceName().equals(deviceName)) {
                    xpDevice = next;
                    break;
                }
            }
        }
        return xpDevice;

    }

    public void clear() {
        mXpDeviceList.clear();
    }


}
