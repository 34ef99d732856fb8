/*
 * Drives firmware updates through a native device handle that init stores in a static field shared
 * by every method. Until init runs the field holds -1, and the query methods return defaults
 * instead of calling UpdateUtils. update checks the path and handle and then hands off to
 * updateCode. updateCode picks a path from the device state; for devices whose name contains "Mx"
 * it matches the file name against the device name and retries failed writes.
 */
package com.selvalix;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.NativeNI.UpdateUtils;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FwupdataManager {
    /**
     * Holds -1 until init runs, and update will not reach the native layer while it does.
     */
    private static long deviceHandle = -1;

    public FwupdataManager() {
    }

    public static boolean SoftReset() {
        return deviceHandle == -1 ? false : UpdateUtils.isSoftReset(deviceHandle);
    }

    public static int getChip() {
        // Without a handle the chip is reported as 1.
        return deviceHandle == -1 ? 1 : UpdateUtils.getDeviceChip(deviceHandle);
    }

    public static String getId() {
        return deviceHandle == -1 ? "" : UpdateUtils.getDeviceId(deviceHandle);
    }

    public static String getName() {
        return deviceHandle == -1 ? "" : UpdateUtils.getDeviceName(deviceHandle);
    }

    public static void init(long native_handle) {
        deviceHandle = native_handle;
    }

    public static boolean isBootLoader() {
        return deviceHandle == -1 ? false : UpdateUtils.isBootLoaderMode(deviceHandle);
    }

    /**
     * 升级。
     *
     * @param updataPath 升级文件的路径。
     * @return 升级情况的标志位。
     * 2 文件路径为空。
     * -2 无设备句柄。
     * 其他值见updateCode。
     */
    public static int update(String updataPath) {
        int upDataStatus;
        if (TextUtils.isEmpty(updataPath)) {
            upDataStatus = 2;
        } else if (deviceHandle == -1) {
            upDataStatus = -2;
        } else {
            upDataStatus = updateCode(updataPath);
        }
        return upDataStatus;
    }
    /**
     * 升级，然后进行软重启。Mx设备失败时最多尝试3次。
     * @return 升级情况的标志位。
     * 0 升级成功。
     * 3 文件与设备不匹配。
     * 4 文件名格式不正确。
     */
    public static int updateCode(String updataPath) {
        // Stays 3 when an Mx device gets a three-part file name that does not match its name.
        int upDataStatus = 3;
        int senCount;
        // In bootloader mode, or when the name lacks "Mx", the file is written once with no name
        // check and soft reset is requested whatever the result; unlike update, nothing here
        // checks the handle.
        if (UpdateUtils.isBootLoaderMode(deviceHandle)) {
            upDataStatus = UpdateUtils.updateAppCode(updataPath, deviceHandle);
            UpdateUtils.isSoftReset(deviceHandle);
        } else if (UpdateUtils.getDeviceName(deviceHandle).indexOf("Mx") == -1) {
            upDataStatus = UpdateUtils.updateAppCode(updataPath, deviceHandle);
            UpdateUtils.isSoftReset(deviceHandle);
        } else {
            // The last path segment must split on "_" into exactly three parts, and the first two
            // joined must equal the device name without spaces; e.g. "/sdcard/Mx_6000_fw.bin"
            // gives "Mx6000", which matches a device named "Mx 6000".
            String[] newStrs = updataPath.split("/");
            String devcieName = newStrs[newStrs.length - 1].toString();
            Boolean isDevice = false;
            String[] newdevcieNameStr = devcieName.split("_");
            if(newdevcieNameStr.length == 3) {
                devcieName = newdevcieNameStr[0].toString() + newdevcieNameStr[1].toString();
                String currentName = getName().replace(" ", "");
                isDevice = !TextUtils.isEmpty(currentName) && devcieName.equals(currentName);
            } else {
                upDataStatus = 4;
            }
            if (isDevice) {
                senCount = 0;
                // Makes up to three attempts; soft reset follows only a result of 0, and after a
                // third failure the last non-zero result is returned.
                do {
                    isDevice = false;
                    ++senCount;
                    upDataStatus = UpdateUtils.updateAppCode(updataPath, deviceHandle);
                    if (upDataStatus == 0){
                       UpdateUtils.isSoftReset(deviceHandle);
                    }
                    if (upDataStatus != 0 && senCount < 3) {
                        isDevice = true;
                    }
                } while (isDevice);
            }
        }
        return upDataStatus;
    }
}
