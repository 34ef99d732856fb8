/*
 * Process-wide singleton that turns detector error reports into uploads and watches for stalled
 * uploads and idle detectors. StartTask fills detectors and sets status to 2; only then does
 * onErrorDetected accept reports. It stamps the last upload time in memory and SharedPreferences
 * and posts one detail upload per error onto the handler's looper, all under a shared session id.
 * sessionStartTimes ties those posts to uploadCallback, which logs elapsed time, and to
 * timeoutCheckTask, which runs each minute on the same handler to drop sessions older than a
 * minute and refresh detectors unchanged for longer than maxNoUploadTimeMillis. The three upload
 * methods forward to the configured uploader.
 */
package com.alipay.zoloz.middleware.health.smileperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;
import com.alipay.zoloz.middleware.health.resourceusage.DetectorProvider;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.deps.StatUploaderInterface;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public class SmilePerformanceChecker
        implements BasePerfDetector.DetectorCallback, StatUploaderInterface {
    private static final String TAG = "SmilePerformanceChecker";
    private static final String PERF_LAST_UPLOAD_TIME_KEY = "lastPerfUploadTimeMillis";
    /**
     * Serves as the age after which a pending session is dropped; the reschedule delay in
     * timeoutCheckTask is the same amount written as 60000L.
     */
    private static final long checkIntervalMillis = TimeUnit.MINUTES.toMillis(1); // 1 minute
    /**
     * volatile so the double-checked locking in getOrCreate hands other threads a fully
     * constructed instance.
     */
    private static volatile SmilePerformanceChecker instance;
    /**
     * Maps session id to the wall-clock millis when its detail uploads were posted; entries are
     * added in onErrorDetected and removed only by timeoutCheckTask once older than
     * checkIntervalMillis, so a finished session can stay here for up to a minute or more.
     */
    private ConcurrentHashMap<String, Long> sessionStartTimes = new ConcurrentHashMap<>();
    /**
     * One callback shared by every upload; each success or error, overall or per detail, only logs
     * and reports the session's elapsed time.
     */
    private StatUploaderInterface.Callback uploadCallback = new StatUploaderInterface.Callback() {
        // Logs the time since the session was posted if it is still tracked; an id already swept
        // by timeoutCheckTask, or never posted, is logged as invalid. The entry is not removed
        // here, so a session with several details logs once for each callback it gets.
        private void onSessionDone(String sessionId) {
            if (sessionStartTimes.containsKey(sessionId)) {
                Long startTime = sessionStartTimes.get(sessionId);
                if (startTime != null) {
                    HM_LOG.d(TAG, "onUploadFinish called with sessionId [" + sessionId
                            + "] with time cost " + (System.currentTimeMillis() - startTime) + "ms");
                }
            } else {
                HM_LOG.e(TAG, "onUploadFinish called with invalid sessionId " + sessionId);
            }
        }

        @Override
        public final void onUploadSuccess(String sessionId) {
            HM_LOG.d(TAG, "onUploadSuccess() called with: sessionId = [" + sessionId + "]");
            onSessionDone(sessionId);
        }

        @Override
        public final void onUploadError(String sessionId, int errorCode, String message) {
            HM_LOG.e(TAG, "onUploadError() called with: sessionId = [" + sessionId + "]");
            onSessionDone(sessionId);
        }

        @Override
        public final void onUploadDetailSuccess(String sessionId, String type) {
            HM_LOG.d(TAG, "onUploadDetailSuccess() called with: sessionId = [" + sessionId
                    + "], type = [" + type + "]");
            onSessionDone(sessionId);
        }

        @Override
        public final void onUploadDetailError(String sessionId, String type, int errorCode,
                String errorMsg) {
            HM_LOG.e(TAG, "onUploadDetailError() called with: sessionId = [" + sessionId
                    + "], type = [" + type + "]");
            onSessionDone(sessionId);
        }
    };
    Context context;
    Set<String> detectorNames;
    DetectorProvider detectorFactory;
    ConfigProvider configProvider;
    /**
     * Detectors by name in creation order, filled by StartTask while it holds lock;
     * timeoutCheckTask iterates a copy of the values.
     */
    Map<String, BasePerfDetector> detectors = new LinkedHashMap<>();
    /**
     * Guards status and the whole start pass in StartTask; onErrorDetected reads status under it.
     */
    public Object lock = new Object();
    /**
     * 0 until StartTask completes, then 2; onErrorDetected drops reports in any other state.
     */
    public int status = 0;
    /**
     * Created only when Config supplies a looper; StartTask, the upload posts and timeoutCheckTask
     * all run on its thread.
     */
    public Handler handler;
    /**
     * Stays null when maxNoUploadTimeMillis is exactly 0, which turns off the periodic session
     * sweep and detector refresh.
     */
    Runnable timeoutCheckTask = null;
    private StatUploaderInterface uploader;
    /**
     * Idle limit: a detector whose lastChangeMillis is further in the past than this is asked to
     * refresh.
     */
    private volatile long maxNoUploadTimeMillis;
    /**
     * Created on the first accepted error report and then overwritten with each report's time; the
     * same value is written to SharedPreferences under PERF_LAST_UPLOAD_TIME_KEY.
     */
    private AtomicLong lastUploadTime = null;

    /**
     * Requires a non-null config; keeps the application context so the singleton holds no
     * reference to a shorter-lived context.
     */
    private SmilePerformanceChecker(Context context, Config config) {
        this.context = context.getApplicationContext();
        Checker.HM_CHECK(config != null, "invalid null dependency");
        this.maxNoUploadTimeMillis = config.maxNoUploadTimeMillis;
        this.uploader = config.uploader;
        // Copies the names so later changes to the caller's set do not change which detectors
        // StartTask creates; a null set yields no detectors.
        this.detectorNames = new HashSet<>();
        if (config.detectorNames != null) {
            this.detectorNames.addAll(config.detectorNames);
        }
        this.detectorFactory = config.detectorFactory;
        this.configProvider = config.configProvider;
        if (config != null) {
            if (config.maxNoUploadTimeMillis != 0) {
                // Runs on handler; StartTask posts it first with a one-minute delay and it then
                // reposts itself.
                timeoutCheckTask = new Runnable() {
                    @Override
                    public final void run() {
                        // 清理掉session
                        Map<String, Long> sessionIds = new HashMap<>(sessionStartTimes);
                        long now = System.currentTimeMillis();
                        // Iterates the snapshot taken above, so entries can be removed during the
                        // loop and puts from onErrorDetected do not disturb it.
                        for (Map.Entry<String, Long> entry : sessionIds.entrySet()) {
                            long sessionDuration = now - entry.getValue();
                            // Example: a session posted 61000 ms ago exceeds 60000 and is dropped
                            // with an error log; one posted 59000 ms ago is kept for the next run.
                            if (sessionDuration > checkIntervalMillis) {
                                HM_LOG.e(TAG, "uploadTask with sessionId [" + entry.getKey()
                                        + "] take more than " + checkIntervalMillis + " millis");
                                sessionStartTimes.remove(entry.getKey());
                            }
                        }
                        // A negative limit still creates the task, since only 0 prevents it, but
                        // each run then logs here and returns without reposting, so the check
                        // stops after its first run.
                        if (maxNoUploadTimeMillis <= 0) {
                            HM_LOG.e(TAG, "maximumNoUploadTimeMillis is invalid value "
                                    + maxNoUploadTimeMillis + ", ignore check");
                        } else {
                            // 触发refresh
                            List<BasePerfDetector> detectorsCopy = new ArrayList<>(
                                    detectors.values());
                            for (BasePerfDetector detector : detectorsCopy) {
                                // Example: with a limit of 300000 ms, a detector last changed
                                // 400000 ms ago gives lastChangeMillis + 300000 = now - 100000,
                                // below now, so it is refreshed; one changed 200000 ms ago is left
                                // alone.
                                if (detector.lastChangeMillis + maxNoUploadTimeMillis <
                                        System.currentTimeMillis()) {
                                    detector.refreshData();
                                }
                            }
                            // 1分钟后再次检查
                            Checker.HM_DEBUG_CHECK(handler != null, "mHandler must be non-null");
                            // Reposting is what keeps the check periodic; with no handler the task
                            // runs once and stops.
                            if (handler != null) {
                                handler.postDelayed(this, 60000L);
                            }
                        }
                    }
                };
            }
        }
        if (config.looper != null) {
            this.handler = new Handler(config.looper);
        }
    }

    /**
     * Only the first call constructs the instance, so the context and config passed on later calls
     * are ignored and the existing instance is returned.
     */
    public static SmilePerformanceChecker getOrCreate(Context context, Config config) {
        if (instance == null) {
            synchronized (SmilePerformanceChecker.class) {
                if (instance == null) {
                    instance = new SmilePerformanceChecker(context, config);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getOrCreate has run once.
     */
    public static SmilePerformanceChecker getInstance() {
        return instance;
    }

    /**
     * Called by a detector whose callback is this checker. Reports that arrive before StartTask
     * sets status 2 are dropped, and so is every report when no uploader was configured.
     */
    @Override
    public final void onErrorDetected(BasePerfDetector detector,
            final BasePerfDetector.CheckResult result) {
        synchronized (lock) {
            if (status != 2) {
                HM_LOG.e(TAG,
                        "onPerfError called in non-ACTIVE status, current status [" + status + "]");
                return;
            }
        }
        if (uploader == null) {
            HM_LOG.e(TAG, "onPerfError called without valid uploader, ignore upload operation");
            HM_LOG.e(TAG, "onPerfError called detector " + detector.getName());
            return;
        }
        // 更新持久化存储
        long currentTimestamp = System.currentTimeMillis();
        // The same millis value is used for the stored last-upload time and as the prefix of the
        // session id built later on the handler thread.
        final String timestamp = String.valueOf(currentTimestamp);
        // 使用 AtomicLong 赋值最后一次上传时间
        if (lastUploadTime == null) {
            lastUploadTime = new AtomicLong(currentTimestamp);
        } else {
            lastUploadTime.set(currentTimestamp);
        }
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk asynchronously, so the persisted time can briefly lag the
        // in-memory one.
        prefer.edit().putLong(PERF_LAST_UPLOAD_TIME_KEY, currentTimestamp).apply();
        // Upload work moves to the handler's thread; the time is captured before the post, so the
        // session id reflects when the report arrived, not when the post runs.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Format is <millis>_<detector name>; every error in this report shares this one
                // id, so all its detail uploads are tracked as one session.
                final String sessionId = timestamp + "_" + detector.getName();
                List<BasePerfDetector.SummaryInfo> errors = result.errors;
                // A null error list records no session and uploads nothing; an empty list records
                // a session that timeoutCheckTask later drops as stale.
                if (errors != null) {
                    sessionStartTimes.put(sessionId, System.currentTimeMillis());
                    for (BasePerfDetector.SummaryInfo errInfo : errors) {
                        // Calls the configured uploader directly rather than this class's wrapper
                        // of the same name, passing the shared uploadCallback.
                        uploader.startUploadTypeDetail(sessionId, errInfo.type, errInfo.detailJson,
                                uploadCallback);
                    }
                }
            }
        });
    }

    /**
     * Forwards to the configured uploader; reading the field once into a local keeps the null
     * check and the call on the same reference. With no uploader, the callback, if any, receives a
     * detail error with code 2.
     */
    @Override
    public void startUploadTypeDetail(String sessionId, String type, String detailJson,
            Callback callback) {
        Checker.HM_DEBUG_CHECK(uploader != null, "upload is null");
        StatUploaderInterface uploader_temp = uploader;
        if (uploader_temp == null) {
            HM_LOG.e(TAG, "failed to update, empty uploader instance");
            if (callback != null) {
                callback.onUploadDetailError(sessionId, type, 2,
                        "failed to update, empty uploader instance");
            }
            return;
        }
        uploader_temp.startUploadTypeDetail(sessionId, type, detailJson, callback);
    }

    /**
     * Same forwarding as startUploadTypeDetail, but a missing uploader is reported through
     * onUploadError with code 2.
     */
    @Override
    public void startUpload(String sessionId, PerfStat perfStat, Callback callback) {
        Checker.HM_DEBUG_CHECK(uploader != null, "upload is null");
        StatUploaderInterface uploader_temp = uploader;
        if (uploader_temp == null) {
            HM_LOG.e(TAG, "failed to update, empty uploader instance");
            if (callback != null) {
                callback.onUploadError(sessionId, 2,
                        "failed to update, empty uploader instance");
            }
            return;
        }
        uploader_temp.startUpload(sessionId, perfStat, callback);
    }

    /**
     * There is no callback here, so a missing uploader is only logged.
     */
    @Override
    public void stopUpload(String sessionId, boolean ignoreAlreadyStartedUpload) {
        Checker.HM_DEBUG_CHECK(uploader != null, "upload is null");
        StatUploaderInterface uploader_temp = uploader;
        if (uploader_temp == null) {
            HM_LOG.e(TAG, "failed to stopUpload, empty uploader instance");
        } else {
            uploader_temp.stopUpload(sessionId, ignoreAlreadyStartedUpload);
        }
    }

    /**
     * Settings the constructor reads once; the checker copies detectorNames and keeps the other
     * values by reference.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    public static final class Config {
        final Looper looper;
        final Set<String> detectorNames;
        final DetectorProvider detectorFactory;
        final StatUploaderInterface uploader;
        final long maxNoUploadTimeMillis;
        final ConfigProvider configProvider;

        public Config(Set<String> detectorNames, DetectorProvider detectorFactory,
                StatUploaderInterface uploader, Looper looper, long maxNoUploadTimeMillis,
                ConfigProvider configProvider) {
            this.detectorNames = detectorNames;
            this.detectorFactory = detectorFactory;
            this.uploader = uploader;
            this.looper = looper;
            this.maxNoUploadTimeMillis = maxNoUploadTimeMillis;
            this.configProvider = configProvider;
        }

        /**
         * Mutable holder with public fields; addDetectorName returns the builder so names can be
         * chained onto its initially empty set.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
        public static final class ConfigBuilder {
            public Set<String> detectorNames = new HashSet<>();
            public DetectorProvider detectorFactory;
            public StatUploaderInterface uploader;
            public Looper looper;
            public long maxNoUploadTimeMillis;
            public ConfigProvider configProvider;

            public final ConfigBuilder addDetectorName(String name) {
                detectorNames.add(name);
                return this;
            }
        }
    }
}
