/*
 * Turns an AntEvent into one positional log record. The record starts with D-AE and ends with $$.
 * Fields come from the event, the shared LogContext, Build constants, LogStrategyManager and a
 * hardware map that is filled once in the constructor. Each value is appended through LoggingUtil
 * in a fixed order, so readers find a value by its position. The record number comes from the
 * static counter in BaseRender, which the other renderers also use.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public class AntEventRender extends BaseRender {

    /**
     * Device hardware info, appended as an ext param block
     */
    private Map<String, String> deviceParams = new HashMap<String, String>();

    /**
     * Fills deviceParams only once. Every record from this renderer therefore carries the CPU core
     * count, maximum CPU frequency, total memory and Android ID as they were read at construction
     * time, not at render time. The application context must already be available when the
     * renderer is created.
     */
    public AntEventRender(LogContext aLogContext) {
        super(aLogContext);
        deviceParams.put("NumCoresOfCPU", String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPU()));
        deviceParams.put("CPUMaxFreq", String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHz()));
        deviceParams.put("TotalMem",
                String.valueOf(DeviceHWRenderHelper.getTotalMem(aLogContext.getApplicationContext())));
        deviceParams.put("ANDROID_ID", DeviceUtil.getAndroidId(aLogContext.getApplicationContext()));
    }

    /**
     * Fields are appended in strict positional order. Adding or removing an append shifts every
     * later field, so the trailing //N markers must be kept in step with the record layout. The
     * event must be non-null because its getters are called directly.
     */
    public final String renderAntEvent(AntEvent antEvent) {
        StringBuilder logString = new StringBuilder();
        logString.append("D-AE");//0
        LoggingUtil.appendParam(logString, LoggingUtil.getNowTime());//1
        LoggingUtil.appendParam(logString, logContext.getProductId());//2
        LoggingUtil.appendParam(logString, logContext.getProductVersion());//3
        LoggingUtil.appendParam(logString, "2");//4
        LoggingUtil.appendParam(logString, logContext.getClientId());//5
        LoggingUtil.appendParam(logString, logContext.getSessionId());//6
        LoggingUtil.appendParam(logString, logContext.getUserId());//7
        // The sample rate is looked up by the raw biz type and the logger level. This holds even
        // when field 10 shows the render biz type instead.
        LoggingUtil.appendParam(logString, LogStrategyManager.getInstance().getHitTestRate(antEvent.getBizType(),antEvent.getLoggerLevel()));//8
        LoggingUtil.appendParam(logString, antEvent.getEventID());//9

        // A non-null render biz type replaces the biz type in this field. An empty string still
        // counts as set.
        if (antEvent.getRenderBizType() != null) {//10
            LoggingUtil.appendParam(logString, antEvent.getRenderBizType());
        } else {
            LoggingUtil.appendParam(logString, antEvent.getBizType());
        }

        LoggingUtil.appendParam(logString, (antEvent.getLoggerLevel() + ""));//11

        // An event without its own page id uses the context's current page id.
        if (antEvent.getPageId() != null) {//12
            LoggingUtil.appendParam(logString, antEvent.getPageId());
        } else {
            LoggingUtil.appendParam(logString, logContext.getCurrentPageId());
        }

        LoggingUtil.appendParam(logString, antEvent.getAbtestId());//13
        // Null placeholders here and at fields 29, 30 and 38 keep every later field at its fixed
        // position.
        LoggingUtil.appendParam(logString, null);//14


        LoggingUtil.appendParam(logString, logContext.getHotpatchVersion());//15
        LoggingUtil.appendParam(logString, "android");//16
        LoggingUtil.appendParam(logString, Build.VERSION.RELEASE);//17
        LoggingUtil.appendParam(logString, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));//18
        LoggingUtil.appendParam(logString, Build.MODEL);//19
        LoggingUtil.appendParam(logString, logContext.getReleaseCode());//20
        LoggingUtil.appendParam(logString, logContext.getChannelId());//21
        LoggingUtil.appendParam(logString, logContext.getDeviceId());//22
        LoggingUtil.appendParam(logString, logContext.getLanguage());//23
        LoggingUtil.appendParam(logString, Build.MANUFACTURER);//24
        LoggingUtil.appendParam(logString, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution());//25
        LoggingUtil.appendParam(logString, logContext.getStorageParam("appID"));//26
        LoggingUtil.appendParam(logString, LoggerFactory.getProcessInfo().getProcessAlias());//27

        // Hardware values come from the map built in the constructor, not from a fresh read.
        LoggingUtil.appendExtParam(logString, deviceParams);//28
        LoggingUtil.appendParam(logString, null);//29
        LoggingUtil.appendParam(logString, null);//30
        // The counter is static and shared by all renderers, so sequence numbers interleave across
        // record types.
        LoggingUtil.appendParam(logString, nextSequence());//31

        //32 附加公共业务参数
        LoggingUtil.appendExtParam(logString, logContext.getBizExternParams());//32
        LoggingUtil.appendParam(logString, antEvent.getParam1());//33
        LoggingUtil.appendParam(logString, antEvent.getParam2());//34
        LoggingUtil.appendParam(logString, antEvent.getParam3());//35
        LoggingUtil.appendExtParam(logString, antEvent.getExtParams());//36
        LoggingUtil.appendExtParam(logString, antEvent.getExtParams5());//37
        LoggingUtil.appendParam(logString, null);//38
        logString.append("$$");
        return logString.toString();
    }
}
