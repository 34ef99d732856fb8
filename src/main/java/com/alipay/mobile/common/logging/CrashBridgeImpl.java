/*
 * Supplies the crash-handling implementation that CrashBridge.bind() loads by name, so the package
 * and class name must stay the same for it to be found. Apart from the exception-handler calls,
 * each method hands its arguments directly to a static helper in the native crash, crash analysis
 * or exception-handler classes. createExceptionHandler builds the two handler singletons that the
 * other handler methods then fetch with getInstance.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;

import com.alipay.mobile.common.logging.api.UncaughtExceptionCallback;
import com.alipay.mobile.common.logging.impl.BaseExceptionHandler;
import com.alipay.mobile.common.logging.impl.StatisticalExceptionHandler;
import com.alipay.mobile.common.logging.util.crash.CrashAnalyzer;
import com.alipay.mobile.common.nativecrash.CrashCombineUtils;
import com.alipay.mobile.common.nativecrash.CrashFilterUtils;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class CrashBridgeImpl implements CrashBridge.ICrashBridge {
    @Override
    public void createExceptionHandler(Context context) {
        // Both handler singletons are created here, and the getInstance() calls in the methods
        // below rely on them.
        BaseExceptionHandler.createInstance();
        StatisticalExceptionHandler.createInstance(context);
    }

    @Override
    public void initExceptionHandler(Context context) {
        // The order matters: the base handler is set up, then the statistical one, and then the
        // base handler is taken down.
        BaseExceptionHandler.getInstance().setup();
        StatisticalExceptionHandler.getInstance().setup();
        BaseExceptionHandler.getInstance().takeDown();
    }

    @Override
    public void setupExceptionHandler(UncaughtExceptionCallback uncaughtExceptionCallback, int stackSizeBytes) {
        // Only the statistical handler is set up here, and the callback is attached to it after
        // setup.
        StatisticalExceptionHandler.getInstance().setup();
        StatisticalExceptionHandler.getInstance().setUncaughtExceptionCallback(uncaughtExceptionCallback);
    }

    @Override
    public void addCrashHeadInfo(String key, String value) {
        NativeCrashHandlerApi.addCrashHeadInfo(key, value);
    }

    @Override
    public void onReportCrash(String processname, String type, String desc, boolean restart) {
        NativeCrashHandlerApi.onReportCrash(processname, type, desc, restart);
    }

    @Override
    public String getNativeCrashInfo(String crashStack, String appId) {
        return CrashFilterUtils.getNativeCrashInfo(crashStack, appId);
    }

    @Override
    public String getNativeCrashClientStatus(String filePath) {
        return CrashFilterUtils.getNativeCrashClientStatus(filePath);
    }

    @Override
    public long getCrashTime() {
        return CrashCombineUtils.getCrashTime();
    }

    @Override
    public void setCrashTime(long crashTime) {
        CrashCombineUtils.setCrashTime(crashTime);
    }

    @Override
    public boolean isBackgroundLaunch(String crashSummary, String appId) {
        return CrashFilterUtils.isBackgroundLaunch(crashSummary, appId);
    }

    @Override
    public boolean isPotentialBackgroundCrash(String crashStack) {
        return CrashFilterUtils.isPotentialBackgroundCrash(crashStack);
    }

    @Override
    public String getLatestTombAndDelOld(Context context) {
        return CrashCombineUtils.getLatestTombAndDelOld(context);
    }

    @Override
    public String UserTrackReport(String crashLogPath, String appId) {
        return CrashCombineUtils.UserTrackReport(crashLogPath, appId);
    }

    @Override
    public void deleteFileByPath(String path) {
        CrashCombineUtils.deleteFileByPath(path);
    }

    @Override
    public boolean isKnownInvalidCrash(String content) {
        return CrashFilterUtils.isKnownInvalidCrash(content);
    }

    @Override
    public String getProcessAlias(String content) {
        return CrashFilterUtils.getProcessAlias(content);
    }

    @Override
    public int isIgnoreCrash(String content) {
        return CrashFilterUtils.isIgnoreCrash(content);
    }

    @Override
    public String getExternalExceptionInfo(Throwable externalException) {
        // This depends on the statistical handler singleton already existing, which
        // createExceptionHandler provides.
        return StatisticalExceptionHandler.getInstance().getExternalExceptionInfo(externalException);
    }

    @Override
    public String getLastNebulaXCrashInfo(Context context) {
        return CrashAnalyzer.getNebulaXCrashInfo(context);
    }
}
