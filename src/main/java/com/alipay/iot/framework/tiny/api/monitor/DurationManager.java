/*
 * Tracks the timing of one tiny-app presentation in a shared singleton and reports it as event-log
 * entries. startTinyPresentation stores the app id and cache flag and stamps the start;
 * showTinyPresentationBefore and showTinyPresentation stamp later points; addEventLogger then
 * reports both gaps from the start. All stamps come from SystemClock.elapsedRealtime, so they are
 * milliseconds since boot and do not move when the wall clock changes. Each start overwrites the
 * fields, so only the latest presentation is tracked.
 */
package com.alipay.iot.framework.tiny.api.monitor;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class DurationManager {

    private static final String TAG = DurationManager.class.getSimpleName();

    /**
     * Zero until the first start, in which case addEventLogger's gaps equal the raw later stamps.
     */
    long startTinyPresentation = 0;
    long showPageTime = 0;
    long showTime = 0;

    private String appId = "";

    private boolean enableTinyAppCache = false;

    private DurationManager() {
    }

    private static DurationManager instance;

    /**
     * The inner check runs under the class lock, so only one instance is built when several
     * threads race on the first call.
     */
    public static DurationManager getInstance() {
        if (instance == null) {
            synchronized (DurationManager.class) {
                if (instance == null) {
                    instance = new DurationManager();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnableTinyAppCache() {
        return enableTinyAppCache;
    }

    /**
     * Null startupData or app data keeps the previous cache flag, while appId is still reset
     * through getSchemaAppId.
     */
    public void startTinyPresentation(TinyStartupData startupData) {
        //记录startupData
        if (startupData != null && startupData.mTinyAppData != null) {
            enableTinyAppCache = startupData.mTinyAppData.enableTinyAppCache;
        }

        // The id is parsed before the start is stamped, so parsing time is not counted in the
        // reported gaps.
        appId = getSchemaAppId(startupData);
        startTinyPresentation = SystemClock.elapsedRealtime();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("component_type", "rocketPage");
        map.put("tinyAppId", appId);
        map.put("enableTinyAppCache", enableTinyAppCache);

        AlipayLoggerFactory.getEventLogger().event("10111078", "soldetec", map);
    }

    public void showTinyPresentationBefore() {
        showTime = SystemClock.elapsedRealtime();
    }

    public void showTinyPresentation(String pageType) {
        showPageTime = SystemClock.elapsedRealtime();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("component_type", "rocketPage");
        map.put("pageType", pageType);
        map.put("tinyAppId", appId);
        map.put("enableTinyAppCache", enableTinyAppCache);
        AlipayLoggerFactory.getEventLogger().event("10111077", "soldetec", map);
    }

    public void addEventLogger() {
        // For example, start 1000, showTime 1500 and showPageTime 1800 give cost_time 800 and
        // cost_time_create 500; a stamp older than the start gives a negative gap, which is sent
        // as 0.
        long elaspeTime = showPageTime - startTinyPresentation;
        long createTime = showTime - startTinyPresentation;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("component_type", "rocketPage");
        map.put("cost_time", elaspeTime > 0 ? elaspeTime : 0);
        map.put("cost_time_create", createTime > 0 ? createTime : 0);
        map.put("tinyAppId", appId);
        map.put("enableTinyAppCache", enableTinyAppCache);
        AlipayLoggerFactory.getEventLogger().event("10111080", "soldetec", map);
    }

    /**
     * Returns the appId query parameter of the schema URI, so a query with appId=123 gives 123. It
     * returns empty text when the input, app data or schema is missing or empty, and null when the
     * URI has no such parameter. The catch also covers opaque URIs, where getQueryParameter
     * throws, and leaves the result empty.
     */
    public static String getSchemaAppId(TinyStartupData startupData) {
        String appId = "";
        if (startupData != null && startupData.mTinyAppData != null) {
            String schema = startupData.mTinyAppData.mSchema;

            if (TextUtils.isEmpty(schema)) {
                return appId;
            }
            BioLog.i(TAG, "parseSchema:" + schema);
            try {
                Uri uri = Uri.parse(schema);
                appId = uri.getQueryParameter("appId");
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return appId;
    }
}
