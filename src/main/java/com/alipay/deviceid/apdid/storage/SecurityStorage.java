/*
 * Encrypts and decrypts strings with TAES using the seed from TAES.getSeed(), over two backends:
 * SharedPreferences for private data, and a named public area that holds a JSON object. Writers
 * encrypt and then store, while readers fetch and then decrypt. Every method swallows exceptions,
 * so a failure shows only as a null read or a skipped write.
 */
package com.alipay.deviceid.apdid.storage;

import android.content.Context;

import com.alipay.deviceid.tool.crypto.TAES;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.deviceid.tool.storage.StoragePublic;
import com.alipay.deviceid.tool.storage.StorageSharedPref;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 存储工具类，加密存储。
 */
@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="unknown", Level="framework", Product="基础组件")
public class SecurityStorage {

    /**
     * 从SharedPreferences读取数据并解密
     * 
     * @param context 上下文对象
     * @param storeName 存储名称
     * @param key 数据的键
     * @return 解密后的数据，没有或失败时为null
     */
    public static String readPrivateData(Context context, String storeName, String key) {
        // A null context or a blank store name or key returns null before any storage access.
        if (context == null || StringTool.isBlank(storeName) || StringTool.isBlank(key)) {
            return null;
        }

        String deviceId = null;
        try {
            // 尝试以加密方式获取
            String tempDeviceId = StorageSharedPref.getDataFromSharePreference(context, storeName, key, "");
            if (!StringTool.isBlank(tempDeviceId)) {
                // Decryption uses the same seed as writePrivateData, so data written there can be
                // read back here.
                deviceId = TAES.decrypt(TAES.getSeed(), tempDeviceId);
            }

        } catch (Exception e) {

        }

        return deviceId;
    }

    /**
     * 将数据加密后存储到SharedPreferences
     * 
     * @param appContext Context上下文对象
     * @param storeName 存储名称
     * @param key 数据的键
     * @param data 数据
     */
    public static void writePrivateData(Context appContext, String storeName, String key, String data) {
        // Only the store name, key and context are checked; data itself is passed to encrypt
        // unchecked.
        if (StringTool.isBlank(storeName) || StringTool.isBlank(key) || appContext == null) {
            return;
        }

        try {
            String tempDeviceId = TAES.encrypt(TAES.getSeed(), data);
            Map<String, String> values = new HashMap<String, String>();
            // A single-entry map carrying just this key and its ciphertext.
            values.put(key, tempDeviceId);
            StorageSharedPref.writeDataToSharePreference(appContext, storeName, values);
        } catch (Exception e) {

        }

    }

    /**
     * 向外部存储中写入加密后的数据。
     * @param context 公共存储的名称
     * @param key 数据的键
     * @param data 数据
     */
    public static void writeDataToPublic(String context, String key, String data) {
        if (StringTool.isBlank(context) || StringTool.isBlank(key)) {
            return;
        }

        try {
            String tempDeviceId = TAES.encrypt(TAES.getSeed(), data);
            // The JSON built here holds only this one key and its ciphertext.
            JSONObject json = new JSONObject();
            json.put(key, tempDeviceId);
            // Despite its name, the context parameter is the public-area store name, not an
            // Android Context.
            StoragePublic.writeDataToPublicArea(context, json.toString());
        } catch (Exception e) {

        }
    }

    /**
     * 从外部存储中读取加密后的数据并解密。
     * @param appcontext 公共存储的名称
     * @param dataKey 数据的键
     * @return 解密后的数据，没有或失败时为null
     */
    public static String readDataFromPublic(String appcontext, String dataKey) {
        if (StringTool.isBlank(appcontext) || StringTool.isBlank(dataKey)) {
            return null;
        }
        String deviceId = null;
        try {
            // 尝试以加密方式获取
            String temp = StoragePublic.readDataFromPublicArea(appcontext);
            if (!StringTool.isBlank(temp)) {
                JSONObject json = new JSONObject(temp);
                // getString throws when dataKey is absent; the catch below then leaves the result
                // null.
                String tempDeviceId = json.getString(dataKey);
                if (!StringTool.isBlank(tempDeviceId)) {
                    deviceId = TAES.decrypt(TAES.getSeed(), tempDeviceId);
                }
            }

        } catch (Exception e) {

        }

        return deviceId;
    }

}
