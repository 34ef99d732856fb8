/*
 * Stores two delegate objects and four background flags in static volatile fields that the monitor
 * bundle sets through the put and set methods and that same-package readers take straight from the
 * fields. The nested interfaces define what a delegate or diagnosis helper must offer; no method
 * here calls them. Every setter just overwrites, so the last call wins, and before the first put
 * each delegate is null, which readers must check.
 */
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Where the monitor bundle hands its delegates and background state to the logging layer, which
 * reads them back through {@link TianyanLoggingStatus} and {@link TianyanLoggingHolder}.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class TianyanLoggingDelegator {

    public interface CommonSimpleDelegate {
        void acceptTimeTicksMadly();

        String getBundleByClass(String stackClass);
    }

    public interface MonitorContextDelegate {
        void notePowerConsume(BatteryModel batteryModel);

        boolean isPowerConsumeAccept(BatteryID key, String alipayVersion);

        void noteTraficConsume(DataflowModel dataflowModel);

        boolean isTraficConsumeAccept(DataflowID key, String alipayVersion);
    }

    public interface ITaskDiagnosisCallback {
        void onCallback(String taskName, String result);

        Map<String, String> getResult();
    }

    public interface ITaskDiagnosis {
        void start(String taskName);

        void cancel(String taskName);

        void end(String taskName, ITaskDiagnosisCallback callback);

        double getJiffyToMillisScale();
    }

    public interface IMainTaskDiagnosis {
        void start(String taskName);

        void startSubSection(String sectionName);

        void endSubSection(String sectionName);

        void stop(String taskName);

        void cancel(String taskName);

        Map<String, String> getAllResults();

        long[] getFirstClickDelay();

        String getSectionResult(String sectionName);
    }

    /**
     * Returns Object, so a caller must cast the client to the type it expects.
     */
    public interface LoggingHttpClientGetter {
        Object getHttpClient();
    }

    /**
     * Package-private so TianyanLoggingStatus reads it directly; volatile so a value put on one
     * thread is seen on another without locking.
     */
    static volatile CommonSimpleDelegate commonSimpleDelegate;
    static volatile MonitorContextDelegate monitorContextDelegate;
    /**
     * The four flags are independent of one another, and each is false until its setter is first
     * called.
     */
    static volatile boolean monitorBackground;
    static volatile boolean frameworkBackground;
    static volatile boolean strictBackground;
    static volatile boolean relaxedBackground;

    public static void putCommonSimpleDelegate(CommonSimpleDelegate delegate) {
        commonSimpleDelegate = delegate;
    }

    public static void putMonitorContextDelegate(MonitorContextDelegate delegate) {
        monitorContextDelegate = delegate;
    }

    /**
     * Returns null until putMonitorContextDelegate has been called, or after it was given null.
     */
    public static MonitorContextDelegate getMonitorContextDelegate() {
        return monitorContextDelegate;
    }

    public static void setMonitorBackground(boolean background) {
        monitorBackground = background;
    }

    public static void setFrameworkBackground(boolean background) {
        frameworkBackground = background;
    }

    public static void setStrictBackground(boolean background) {
        strictBackground = background;
    }

    public static void setRelaxedBackground(boolean background) {
        relaxedBackground = background;
    }
}
