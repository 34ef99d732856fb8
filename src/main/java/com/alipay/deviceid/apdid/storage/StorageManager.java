/*
 * Saves and reads the SDK's stored values through SecurityStorage, all in the one store named
 * apdid_storage. The token and hash keys carry the app name as a suffix, so each app name has its
 * own pair. The supplier number is a single entry shared by every app name.
 */
package com.alipay.deviceid.apdid.storage;

import android.content.Context;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

/** The token, the device-info hash and the supplier number, stored encrypted per app name. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StorageManager {

    private static final String STORE = "apdid_storage";

    /**
     * Example: appName "demo" stores the token under the key "apdidToken_demo".
     */
    public static void saveApdidToken(Context context, String appName, String token) {
        SecurityStorage.writePrivateData(context, STORE, "apdidToken_" + appName, token);
    }

    public static String getApdidToken(Context context, String appName) {
        return SecurityStorage.readPrivateData(context, STORE, "apdidToken_" + appName);
    }

    public static void saveDeviceHashValue(Context context, String appName, String hash) {
        SecurityStorage.writePrivateData(context, STORE, "deviceHash_" + appName, hash);
    }

    public static String getDeviceHashValue(Context context, String appName) {
        return SecurityStorage.readPrivateData(context, STORE, "deviceHash_" + appName);
    }

    public static void saveSupplierNo(Context context, String supplierNo) {
        SecurityStorage.writePrivateData(context, STORE, "supplierNo", supplierNo);
    }

    public static String getSupplierNo(Context context) {
        return SecurityStorage.readPrivateData(context, STORE, "supplierNo");
    }

    /**
     * Reads both values through the getters above and writes them to the log in one info line.
     */
    public static void printStorageInfo(Context context, String appName) {
        Logger.i("storage of " + appName + ": token=" + getApdidToken(context, appName)
                + ", hash=" + getDeviceHashValue(context, appName));
    }
}
