/*
 * Records timing marks for a booth display flow and reports them, tracks counts of off-screen
 * booth and easter views, and wraps JSON and Base64 conversions so that a failure returns null
 * after logging instead of throwing. The expected order is touchEnterBoothEvent,
 * touchStartCreateBoothEvent, touchExposureBoothEvent, then recordConsuming. recordConsuming
 * derives durations from the three elapsedRealtime marks and passes them to the SpmReportManager
 * service when one is registered. All of this state lives in one shared singleton, so each new
 * mark overwrites the previous one.
 */
package com.alipay.bizoperation.framework.utils;

import android.os.SystemClock;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BoothBox activity util class
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class BoothUtils {
    public final String TAG = getClass().getSimpleName();
    private static BoothUtils instance;
    /**
     * Atomic counters with no lower bound; a remove without a matching add drives the count below
     * zero.
     */
    private AtomicInteger mOffscreenBoothViewCount = new AtomicInteger();
    private AtomicInteger mOffscreenEasterViewCount = new AtomicInteger();

    /**
     * Millisecond marks from elapsedRealtime, which keeps counting through sleep and ignores
     * wall-clock changes; 0 means the event has not been touched yet.
     */
    private long enterBoothTime = 0,
            startCreateBoothTime = 0,
            exposureBoothTime = 0;

    /**
     * Set by touchEnterBoothEvent and sent with the report, together with itemType from
     * touchExposureBoothEvent.
     */
    private String boothVersion = "";

    private String itemType;

    private BoothUtils() {

    }

    public static BoothUtils getInstance() {
        if (instance == null) {
            synchronized (BoothUtils.class) {
                if (instance == null) {
                    instance = new BoothUtils();
                }
            }
        }
        return instance;
    }

    public void touchEnterBoothEvent(String boothVersion) {
        enterBoothTime = SystemClock.elapsedRealtime();
        this.boothVersion = boothVersion;
    }

    public void touchStartCreateBoothEvent() {
        startCreateBoothTime = SystemClock.elapsedRealtime();
    }

    public void touchExposureBoothEvent(String itemType) {
        this.itemType = itemType;
        exposureBoothTime = SystemClock.elapsedRealtime();
    }

    public void recordConsuming() {
        long timeCoreConsuming = 0;
        // Example: enter at 1000, start create at 1200, exposure at 1500 gives exposeConsuming
        // 500, and allConsuming and resourceRequestConsuming both 300. Only the last two are
        // clamped below; exposeConsuming is passed as computed, negative if the exposure mark is
        // older than the enter mark.
        long exposeConsuming = exposureBoothTime - enterBoothTime;
        long allConsuming = exposureBoothTime - startCreateBoothTime;
        long resourceRequestConsuming = exposureBoothTime - startCreateBoothTime;
        // A negative difference, such as exposure at 0 after start create at 1200, is reported as
        // 0.
        if (resourceRequestConsuming <= 0)
            resourceRequestConsuming = 0;
        if (allConsuming <= 0)
            allConsuming = 0;
        // When no SpmReportManager is registered, the report is skipped without logging.
        SpmReportManager spmReportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
        if (spmReportManager != null) {
            // timeCoreConsuming is always 0 here.
            spmReportManager.reportCostTime("boothbox", 0, exposeConsuming,
                    timeCoreConsuming, resourceRequestConsuming, allConsuming, "0",
                    boothVersion, itemType);
        }
    }

    public static String getTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // milliseconds follow a colon, in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        return timestamp;
    }

    public String base64(String value) {
        String ret = null;
        try {
            // URL_SAFE uses '-' and '_' in place of '+' and '/'; padding and the trailing line
            // break are kept because NO_PADDING and NO_WRAP are not set. A null value throws
            // inside the try, so the method returns null.
            ret = Base64.encodeToString(value.getBytes(), Base64.URL_SAFE);
        } catch (Throwable e) {
            BioLog.e(TAG, "[base64] throwable:" + e);
        }
        return ret;
    }

    public JSONObject getJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            // Malformed JSON or any other parse failure is logged and gives null.
            jsonObject = JSON.parseObject(jsonString);
        } catch (Throwable e) {
            BioLog.e(TAG, "[getJson] throwable:" + e);
        }
        return jsonObject;
    }

    public <T> T getObject(String text, Class<T> clazz) {

        T valueList = null;
        try {
            // On a parse or mapping failure the error is logged and null is returned.
            valueList = JSON.parseObject(text, clazz);
        } catch (Throwable e) {
            BioLog.e(TAG, "[parseObject] throwable:" + e);
        }
        return valueList;
    }


    public String toJSONString(Object object) {

        String ret = null;
        try {
            // A serialization failure is logged and gives null.
            ret = JSON.toJSONString(object);
        } catch (Throwable e) {
            BioLog.e(TAG, "[toJSONString] throwable:" + e);
        }
        return ret;
    }

    /**
     * Increments atomically and logs the new count.
     */
    public synchronized void addOffscreenBoothView() {
        int count = mOffscreenBoothViewCount.incrementAndGet();
        BioLog.i(TAG, "[BoothViewCount] count:" + String.valueOf(count));
    }

    public synchronized void removeOffscreenBoothView() {
        mOffscreenBoothViewCount.decrementAndGet();
    }

    /**
     * Not synchronized; the atomic read still returns the latest count.
     */
    public int getOffscreenBoothViewCount() {
        int count = mOffscreenBoothViewCount.get();
        BioLog.i(TAG, "[getOffscreenBoothViewCount] count:" + String.valueOf(count));
        return count;
    }


    /**
     * Same pattern as the booth counter, kept separately for easter views.
     */
    public synchronized void addOffscreenEasterView() {
        int count = mOffscreenEasterViewCount.incrementAndGet();
        BioLog.i(TAG, "[EasterViewCount] count:" + String.valueOf(count));
    }

    public synchronized void removeOffscreenEasterView() {
        mOffscreenEasterViewCount.decrementAndGet();
    }

    public int getOffscreenEasterViewCount() {
        int count = mOffscreenEasterViewCount.get();
        BioLog.i(TAG, "[getOffscreenEasterViewCount] count:" + String.valueOf(count));
        return count;
    }

}
