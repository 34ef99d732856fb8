/*
 * Keeps one process-wide Option holding the caller's credentials and settings. It is filled either
 * from a JSON string or from separate arguments, and read back as the object, as JSON, or as a
 * flat string map. The singleton is created lazily behind a double-checked lock, while the setters
 * replace or change the shared Option without locking.
 */
package com.alipay.deviceid.apdid.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class MemoryConfig {
    private static MemoryConfig mInstance = null;

    private Option option = new Option();

    private MemoryConfig() {
        // nop
    }

    /**
     * The outer test skips locking once the instance exists; the inner test stops two threads that
     * both saw null from each creating an instance.
     */
    public static MemoryConfig getInstance() {
        if (mInstance == null) {
            synchronized (MemoryConfig.class) {
                if (mInstance == null) {
                    mInstance = new MemoryConfig();
                }
            }
        }
        return mInstance;
    }

    public void setOption(String optionJson) {
        try {
            // On a parse exception the previous Option stays in place and the error is only
            // logged.
            option = JSON.parseObject(optionJson, Option.class);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Writes each field in place instead of creating a new Option, so an Option already returned
     * by getOption sees the new values.
     */
    public void setOption(String secretId, String secretKey, String supplierNo, String appId, String appVersion, String storePath, String cameraId, String privacyAvoid) {
        option.secretId = secretId;
        option.secretKey = secretKey;
        option.supplierNo = supplierNo;
        option.appId = appId;
        option.appVersion = appVersion;
        option.storePath = storePath;
        option.cameraId = cameraId;
        option.privacyAvoid = privacyAvoid;
    }

    public Option getOption() {
        return option;
    }

    public String getOptionJson() {
        return JSON.toJSONString(option);
    }

    /**
     * Round-trips through JSON so each Option field becomes a string entry named after the field;
     * for example appId "a1" yields an entry "appId" -> "a1" beside the other fields.
     */
    public Map<String, String> getOptionMap() {
        String text = JSON.toJSONString(option);
        return JSON.parseObject(text, new TypeReference<HashMap<String, String>>() {
        });
    }

    public boolean privacyAvoid() {

        // Only the exact string "1" turns this on; an empty, null or any other value gives false.
        if ("1".equals(option.privacyAvoid))
            return true;

        return false;
    }


    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static class Option {
        public String secretId = "";
        public String secretKey = "";
        public String supplierNo = "";
        public String appId = "";
        public String appVersion = "";
        public String storePath = "";
        public String cameraId = "";
        public String privacyAvoid = "";
    }


}
