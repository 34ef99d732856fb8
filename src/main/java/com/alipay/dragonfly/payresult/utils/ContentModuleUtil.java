/*
 * Helpers that read a ContentModule's data field, which holds URL-safe Base64 of a JSON text, and
 * pull booth settings from it. The main path runs data → getDecodeData → getEngineSchema → a Uri
 * whose query parameters carry the render type and app fields. Each method catches and logs parse
 * errors and falls back to null, false or a default BoothInfo instead of throwing.
 */
package com.alipay.dragonfly.payresult.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 内容模块数据工具类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ContentModuleUtil {

    private static final String TAG = "ContentModuleUtil";

    /**
     * 是否支持cube渲染
     * 判断标准：engineSchema中的query参数type=cube
     */
    public static boolean supportCubeRender(ContentModule module) {
        boolean result = false;
        String engineSchema = getEngineSchema(module);
        if (!TextUtils.isEmpty(engineSchema)) {
            try {
                Uri engineStatueUri = Uri.parse(engineSchema);
                if (engineStatueUri == null) {
                    BioLog.w(TAG, "parse engineSchema fail, return null: engineSchema=" + engineSchema);
                } else {
                    String type = engineStatueUri.getQueryParameter("type");
                    result = TextUtils.equals("cube", type);
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * 获取解码后的Data字符串
     */
    public static String getDecodeData(ContentModule module) {
        String data = null;
        if (module != null && module.data != null) {
            try {
                // Decoding uses the URL_SAFE flag, so the data carries - and _ in place of + and
                // /; bad Base64 is logged and null is returned.
                data = new String(Base64.decode(module.data, Base64.URL_SAFE));
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return data;
    }

    /**
     * 获取engineSchema，为空时返回null
     */
    public static String getCubeSchema(String data) {
        String engineSchema = getEngineSchema(data);
        // Maps an empty schema string to null, so callers need only a null check.
        return TextUtils.isEmpty(engineSchema) ? null : engineSchema;
    }


    public static BoothInfo getBoothInfo(String data) {
        // This object is returned even for empty, null or unparsable data; any field whose key is
        // absent keeps its default.
        BoothInfo boothInfo = new BoothInfo();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    if (jsonObject.containsKey("offscreen")) {
                        boothInfo.offscreen = jsonObject.getBoolean("offscreen");
                    }
                    if (jsonObject.containsKey("url")) {
                        boothInfo.url = jsonObject.getString("url");
                    }

                    if (jsonObject.containsKey("engineSchema")) {
                        boothInfo.schema = jsonObject.getString("engineSchema");

                        // When engineSchema is present, its query parameters supply appId,
                        // appVersion and subUrl.
                        Uri mUri = Uri.parse(boothInfo.schema);
                        if (mUri != null) {
                            boothInfo.appId = mUri.getQueryParameter("appId");
                            boothInfo.appVersion = mUri.getQueryParameter("appVersion");
                            boothInfo.subUrl = mUri.getQueryParameter("subUrl");
                            boothInfo.url = mUri.getQueryParameter("type");
                        } else {
                            BioLog.e(TAG, "mUri is null,schemaProtocl=" + boothInfo.schema);
                        }
                    }
                } else {
                    BioLog.e(TAG, "content is null");
                }
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        return boothInfo;
    }

    /**
     * Returns null for empty input, for input that fails to parse (logged), or when the
     * engineSchema key is missing.
     */
    private static String getEngineSchema(String data) {
        String engineSchema = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    engineSchema = jsonObject.getString("engineSchema");
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return engineSchema;
    }

    /**
     * 从decode后的data中获取engineSchema
     */
    private static String getEngineSchema(ContentModule module) {
        String engineSchema = null;
        // Goes through getDecodeData, so module data that fails Base64 decoding also yields null
        // here.
        if (module != null && module.data != null) {
            engineSchema = getEngineSchema(getDecodeData(module));
        }
        return engineSchema;
    }

}
