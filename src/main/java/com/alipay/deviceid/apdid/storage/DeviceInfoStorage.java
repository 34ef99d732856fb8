/*
 * Saves five device identifiers as a single JSON string through SecurityStorage in two copies, an
 * encrypted public-area entry and an encrypted SharedPreferences entry. saveDeviceStorageModel
 * writes the same string to both. getDeviceStorageModel reads the private copy first and turns to
 * the public copy only when the private read is blank, then parses the JSON back into a Model.
 * Writer and reader share the same name, key and field constants, so a change to any of them on
 * one side breaks reading data written by the other.
 */
package com.alipay.deviceid.apdid.storage;

import android.content.Context;

import com.alipay.deviceid.apdid.logger.LogClient;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

/**
 * 设备信息存储
 */
@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="unknown", Level="framework", Product="基础组件")
public class DeviceInfoStorage {
    /**
     * Holder for the five identifiers; every field starts as an empty string, so a Model made by
     * the no-argument constructor has no null fields until a caller assigns one.
     */
    @MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="unknown", Level="framework", Product="基础组件")
    public static class Model {
        public Model() {

        }

        public Model(String imei_, String imsi_, String wifiMac_, String blueMac_, String gsi_) {
            imei = imei_;
            imsi = imsi_;
            wifiMac = wifiMac_;
            blueMac = blueMac_;
            gsi = gsi_;
        }

        public String imei = "";
        public String imsi = "";
        public String wifiMac = "";
        public String blueMac = "";
        public String gsi = "";
    }

    /**
     * The public file name selects the public-area store, and the key is the JSON property inside
     * it that holds the encrypted text.
     */
    private static final String PUBLIC_FILE_NAME = "device_feature_file_name";
    private static final String PUBLIC_FILE_KEY = "device_feature_file_key";

    /**
     * Store name and key for the private SharedPreferences copy.
     */
    private static final String PRIVATE_PREFS_NAME = "device_feature_prefs_name";
    private static final String PRIVATE_PREFS_KEY = "device_feature_prefs_key";

    /**
     * JSON property names; renaming one makes earlier saved data unreadable, because getString
     * fails on the missing name and the whole Model read returns null.
     */
    private static final String DEV_IMEI = "imei";
    private static final String DEV_IMSI = "imsi";
    private static final String DEV_MAC = "mac";
    private static final String DEV_BMAC = "bluetoothmac";
    private static final String DEV_GSI = "gsi";

    /**
     * 存储设备指纹的model信息
     * 
     * @param model 设备信息
     */
    public static void saveDeviceStorageModel(Context context, Model model) {
        // A null model or context makes the save a silent no-op.
        if (model != null && context != null) {
            try {
                JSONObject json = new JSONObject();
                // JSONObject.put with a null value would drop the key, so nulls are written as ""
                // to keep all five keys present for the reader's getString calls.
                json.put(DEV_IMEI, model.imei == null ? "" : model.imei);
                json.put(DEV_IMSI, model.imsi == null ? "" : model.imsi);
                json.put(DEV_MAC, model.wifiMac == null ? "" : model.wifiMac);
                json.put(DEV_BMAC, model.blueMac == null ? "" : model.blueMac);
                json.put(DEV_GSI, model.gsi == null ? "" : model.gsi);

                String wifiData = json.toString();
                // The public copy is written first, then the private one; both SecurityStorage
                // writers catch their own exceptions, so a failed public write does not stop the
                // private write.
                SecurityStorage.writeDataToPublic(PUBLIC_FILE_NAME, PUBLIC_FILE_KEY, wifiData);
                SecurityStorage.writePrivateData(context, PRIVATE_PREFS_NAME, PRIVATE_PREFS_KEY, wifiData);
            } catch (Exception e) {
                LogClient.write("saveDeviceStorageModel error", e);
                Logger.e("saveDeviceStorageModel error", e);
            }
        }

    }

    /**
     * 获取设备指纹的model信息，先读私有存储，为空时再读公共存储
     * 
     * @return 设备信息，没有或解析失败时为null
     */
    public static Model getDeviceStorageModel(Context context) {
        Model model = null;
        if (context != null) {
            String wifiDataString = SecurityStorage.readPrivateData(context, PRIVATE_PREFS_NAME, PRIVATE_PREFS_KEY);
            // A blank or failed private read, both of which come back blank or null, falls back to
            // the public copy.
            if (StringTool.isBlank(wifiDataString)) {
                wifiDataString = SecurityStorage.readDataFromPublic(PUBLIC_FILE_NAME, PUBLIC_FILE_KEY);
            }
            if (!StringTool.isBlank(wifiDataString)) {
                try {
                    JSONObject json = new JSONObject(wifiDataString);
                    model = new Model();
                    // getString throws when a key is absent, which lands in the catch below.
                    model.imei = json.getString(DEV_IMEI);
                    model.imsi = json.getString(DEV_IMSI);
                    model.wifiMac = json.getString(DEV_MAC);
                    model.blueMac = json.getString(DEV_BMAC);
                    model.gsi = json.getString(DEV_GSI);
                } catch (Exception e) {
                    LogClient.write("getDeviceStorageModel error", e);
                    Logger.e("getDeviceStorageModel error", e);
                    // Discards any partly filled Model, so callers get either all five fields or
                    // null.
                    model = null;
                }

            }
        }
        return model;
    }

}
