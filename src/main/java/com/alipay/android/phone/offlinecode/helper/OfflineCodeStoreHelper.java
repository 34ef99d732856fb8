/*
 * Persists offline-code data as files in an OfflineCode folder under the app's files directory,
 * one file per key. Certificate records are stored as JSON. Their private key passes through
 * SecurityGuardUtils encryption on write and decryption on read, so the plain key is held only in
 * memory. Readers return null for a missing, empty or unparsable file instead of throwing.
 */
package com.alipay.android.phone.offlinecode.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinecode.engine.RunningContext;
import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.android.phone.offlinecode.utils.BytesUtils;
import com.alipay.android.phone.offlinecode.utils.FileUtils;
import com.alipay.android.phone.offlinecode.utils.SecurityGuardUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OfflineCode 证书数据保存使用的助手类
 */
@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public class OfflineCodeStoreHelper {
    private static String TAG = OfflineCodeStoreHelper.class.getSimpleName();

    public static String DEFAULT_FILE_NAME = "ftokenCertData";

    /**
     * Hashes the value's bytes, in the platform default charset, with MD5 and renders the 16-byte
     * digest with BytesUtils. Returns "" when MD5 is unavailable.
     */
    public static String generateStorageKey(String value) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(value.getBytes());
            byte s[] = m.digest();
            return BytesUtils.bytesToStringNoSpace(s);
        } catch (NoSuchAlgorithmException e) {
            OcLogcat.w(TAG, "NoSuchAlgorithmException");
        }
        return "";
    }

    public static String getFileContent(String fileName) {
        // The directory built here must match the folder name passed to FileUtils.write in
        // setOfflineCodeData, or stored data would not be found.
        String path = RunningContext.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + "OfflineCode" + File.separator + fileName;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        } else {
            return FileUtils.read(file);
        }
    }

    /**
     * 获取ftoken证书数据
     *
     * @param oid 数据存储文件名
     */
    public static OCInitRpcResponse getFtokenCertData(String oid) {
        String content = getFileContent(oid);
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            OCInitRpcResponse ocInitRpcResponse =
                    JSON.parseObject(content, OCInitRpcResponse.class);
            // A record whose key decrypts to empty is rejected as a whole, so callers never get a
            // certificate without its private key.
            String priKey =
                    SecurityGuardUtils.dynamicDecryptDDp(ocInitRpcResponse.priKey);
            if (TextUtils.isEmpty(priKey)) {
                return null;
            } else {
                ocInitRpcResponse.priKey = priKey;
            }
            return ocInitRpcResponse;
        } catch (Throwable e) {
            OcLogcat.w(TAG, "getFtokenCertData failed! ", e);
        }

        return null;
    }

    /**
     * 获取离线数据
     *
     * @param key 数据存储key
     */
    public static JSONObject getOfflineCodeData(String key) {
        // Unlike getFtokenCertData, this returns a generic JSONObject and does no key decryption.
        String path = RunningContext.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + "OfflineCode" + File.separator + key;
        File file = new File(path);
        String str = file.exists() ? FileUtils.read(file) : null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return JSON.parseObject(str);
        } catch (Throwable e) {
            OcLogcat.w(TAG, "parseObject failed! " + e.getMessage());
        }

        return null;
    }

    /**
     * 移除离线数据
     *
     * @param key 数据存储key
     */
    public static void removeOfflineCodeData(String key) {
        String path = RunningContext.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + "OfflineCode" + File.separator + key;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        file.delete();
    }

    public static boolean setOfflineCodeData(String key, OCInitRpcResponse ocInitRpcResponse) {
        try {
            // Deleting first means each write attempt starts with no file for this key.
            removeOfflineCodeData(key);
            // Only the JSON copy gets the encrypted key. ocInitRpcResponse itself keeps the plain
            // priKey that the in-memory cache uses.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(ocInitRpcResponse);
            jsonObject.put("priKey",
                    SecurityGuardUtils.dynamicEncryptDDp(ocInitRpcResponse.priKey));
            return setOfflineCodeData(key, jsonObject.toString());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置离线数据
     *
     * @param key  数据存储key
     * @param data 数据
     */
    public static boolean setOfflineCodeData(String key, String data) {
        return FileUtils.write(key, "OfflineCode", data);
    }

}
