/*
 * Implements IANTSPOuterHelper on top of LoggerFactory. Trace logging, the product version, the
 * application context, the process name, the main-process flag and the running bit all come from
 * its log context, process info or trace logger. Behaviour events are reported through
 * AlipayLoggerFactory's event logger from a task handed to ThreadUtils.executeSerially.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.common.antsp.biz.IANTSPOuterHelper;
import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
public class ANTSPOuterHelperImp implements IANTSPOuterHelper {
    /**
     * Fixed event ID and business code attached to every event that traceBehavior reports.
     */
    private static final String EVENT_ID = "10111141";
    private static final String BIZ_CODE = "smile";
    private static final String THREAD_GROUP = "ant-sp";

    @Override
    public void error(String tag, String log) {
        // Every message sent through error or info gets the "ANTSP-" prefix, so this component's
        // lines can be told apart in the shared trace log.
        LoggerFactory.getTraceLogger().error(tag, "ANTSP-" + log);
    }

    @Override
    public String getAppVersion() {
        String version = LoggerFactory.getLogContext().getProductVersion();
        // A null or empty product version is replaced by "-", so callers always receive a
        // non-empty string.
        if (TextUtils.isEmpty(version)) {
            version = "-";
        }
        return version;
    }

    @Override
    public Context getApplicationContext() {
        return LoggerFactory.getLogContext().getApplicationContext();
    }

    @Override
    public String getProcessName() {
        return LoggerFactory.getProcessInfo().getProcessName();
    }

    @Override
    public int getRunningBit() {
        return LoggerFactory.getLogContext().runningBit();
    }

    @Override
    public void info(String tag, String log) {
        LoggerFactory.getTraceLogger().info(tag, "ANTSP-" + log);
    }

    @Override
    public boolean isMainProcess() {
        return LoggerFactory.getProcessInfo().isMainProcess();
    }

    @Override
    public void traceBehavior(final String eventId, final Map<String, String> params) {
        // The logging and reporting run inside a Runnable given to ThreadUtils.executeSerially,
        // with THREAD_GROUP passed as both grouping arguments, rather than inline in this method.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // A null map skips both the trace line and the event, so nothing is reported.
                if (params != null) {
                    info("ANTSPManager", StringBuilderHelper.newBuilder("traceBehavior, params = ").append(params).toString());
                    AlipayLoggerFactory.getEventLogger().event(EVENT_ID, BIZ_CODE, params);
                }
            }
        }, THREAD_GROUP, THREAD_GROUP);
    }
}
