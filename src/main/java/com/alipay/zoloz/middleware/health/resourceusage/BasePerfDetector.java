/*
 * Watches one perf-stat path and reports errors found there. init stores the services, builds a
 * Handler on the given Looper and, on that looper, registers the detector as a data-change
 * observer for getPerfPath() and then calls start(). Each onChange posts the subclass's check() to
 * that same handler, so checks run one at a time on that looper. A result with hasError set goes
 * to the callback only while the detector is active; otherwise it is only logged.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataChangeObserver;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
public abstract class BasePerfDetector implements PerfStatDataChangeObserver {
    /**
     * Set once by init and read by subclasses and their checkers; stays null until init succeeds.
     */
    protected PerfStatService perfStatService;
    protected ConfigProvider configProvider;
    /**
     * Read on the handler thread each time an error is found; while it is null, detected errors
     * are only logged.
     */
    public DetectorCallback callback;
    private Context context;
    private Handler handler;
    /**
     * Handshake flag: the init runnable clears it, and only BasePerfDetector.start sets it, which
     * proves an override called super.
     */
    private boolean started;
    /**
     * Wall-clock time of the latest onChange, written on the notifying thread before the check
     * itself runs.
     */
    public long lastChangeMillis = 0;
    private boolean active = false;

    public abstract String getName();

    public abstract String getPerfPath();

    /**
     * Called on the handler thread for each change; returning null or a result without hasError
     * reports nothing.
     */
    protected abstract CheckResult check(String perfStatPath);

    @MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
    public interface DetectorCallback {
        void onErrorDetected(BasePerfDetector basePerfDetector, CheckResult checkResult);
    }

    public final void init(PerfStatService perfStatService, ConfigProvider configProvider, Context context, Looper looper) {
        Checker.HM_DEBUG_CHECK(this.context == null, "init called more than once");
        if (this.context != null) {
            HM_LOG.e("PerfErrorDetector", "init failed, init called more than once");
        } else if (perfStatService == null) {
            HM_LOG.e("PerfErrorDetector", "init failed, perfStatService is null");
        } else {
            this.perfStatService = perfStatService;
            this.configProvider = configProvider;
            this.context = context.getApplicationContext();
            this.handler = new Handler(looper);
            Runnable runnable = new Runnable() {
                public final void run() {
                    String perfPath = BasePerfDetector.this.getPerfPath();
                    // With a null or empty path no observer is registered, so the service never
                    // triggers onChange, but start still runs.
                    if (!TextUtils.isEmpty(perfPath)) {
                        BasePerfDetector.this.perfStatService.registerDataChangeObserver(perfPath, true, BasePerfDetector.this);
                    }
                    // subclasses must call super.start(), which sets the flag again
                    BasePerfDetector.this.started = false;
                    BasePerfDetector.this.start();
                    // Thrown on whichever thread runs this runnable: the caller of init when it
                    // runs inline, otherwise the looper thread.
                    if (!BasePerfDetector.this.started) {
                        throw new IllegalStateException("base onStart not called");
                    }
                }
            };
            // When init is already on the target looper, registration and start finish before init
            // returns; otherwise they run later on that looper.
            if (Looper.myLooper() == looper) {
                runnable.run();
            } else {
                this.handler.post(runnable);
            }
        }
    }

    /**
     * Overrides must call super.start(): it sets started, which init checks, and active, without
     * which errors are never forwarded.
     */
    public void start() {
        this.started = true;
        this.active = true;
    }

    public void refreshData() {
        HM_LOG.d("PerfErrorDetector_" + getName(), "refreshData called");
    }

    @Override
    public final void onChange(final String perfStatPath) {
        this.lastChangeMillis = System.currentTimeMillis();
        // Requires init to have created the handler; posting keeps the check on the detector's
        // looper, in sequence with start and with other checks.
        this.handler.post(new Runnable() {
            public final void run() {
                CheckResult result = BasePerfDetector.this.check(perfStatPath);
                if (result != null && result.hasError) {
                    HM_LOG.e("PerfErrorDetector", "PerfErrorDetector [" + BasePerfDetector.this.getName() + "] detected error " + result.errors);
                    // Errors are forwarded only once start has set active; before that they are
                    // logged and dropped.
                    if (BasePerfDetector.this.active) {
                        DetectorCallback detectorCallback = BasePerfDetector.this.callback;
                        if (detectorCallback != null) {
                            detectorCallback.onErrorDetected(BasePerfDetector.this, result);
                            return;
                        }
                        HM_LOG.e("PerfErrorDetector", "PerfErrorDetector [" + BasePerfDetector.this.getName() + "] has no callback, ignored detected error" + result);
                        return;
                    }
                    HM_LOG.e("PerfErrorDetector", "PerfErrorDetector [" + BasePerfDetector.this.getName() + "] has been stopped, ignored detected error" + result);
                }
            }
        });
    }

    protected final Handler getHandler() {
        return this.handler;
    }

    protected final Context getContext() {
        return this.context;
    }

    @MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
    public static final class CheckResult {
        /**
         * Shared result for no findings; its timestamp is fixed when the class is loaded.
         */
        public static final CheckResult NO_ERROR = new CheckResult(false, Collections.EMPTY_LIST);
        public final boolean hasError;
        public final List<SummaryInfo> errors;
        public final long timestampMillis;

        public CheckResult(boolean hasError2, List<SummaryInfo> errors2) {
            this.hasError = hasError2;
            this.errors = errors2;
            this.timestampMillis = System.currentTimeMillis();
        }

        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CheckResult that = (CheckResult) o;
            // Equality compares hasError and errors only, so two results with the same errors
            // taken at different times are equal.
            if (this.hasError != that.hasError || !Objects.equals(this.errors, that.errors)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return Objects.hash(this.hasError, this.errors);
        }

        public final String toString() {
            return "CheckResult{hasError=" + this.hasError + ", errorDetail='" + this.errors + "'}";
        }
    }

    @MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
    public static final class SummaryInfo {
        /**
         * In ResourceUsageDetector, type is the category key and detailJson is that category's
         * JSON object as text.
         */
        public final String detailJson;
        public final String type;

        public SummaryInfo(String type2, String detailJson2) {
            this.type = type2;
            this.detailJson = detailJson2;
        }

        public final String toString() {
            return "SummaryInfo{type='" + this.type + "', detailJson='" + this.detailJson + '\'' + '}';
        }
    }
}
