/*
 * Renders a BatteryModel as one positional record that starts with BTR and ends with $$. Fields
 * combine the model's data, LogContext identity values, Build constants, three background flags
 * from TianyanLoggingStatus and the shared sequence number. The model is recycled only after all
 * of its fields have been read.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public class BatteryRender extends BaseRender {

    public BatteryRender(LogContext aLogContext) {
        super(aLogContext);
    }

    public final String renderBattery(BatteryModel aBatteryModel) {
        // A model whose type is UNKNOWN is treated as recycled, so rendering it throws instead of
        // writing a record.
        if (aBatteryModel.type == BatteryID.UNKNOWN) {
            throw new IllegalStateException("batteryModel has been recycled");
        }
        StringBuilder logString = new StringBuilder();
        logString.append("BTR");
        LoggingUtil.appendParam(logString, LoggingUtil.getNowTime());
        LoggingUtil.appendParam(logString, logContext.getProductId());
        LoggingUtil.appendParam(logString, logContext.getProductVersion());
        LoggingUtil.appendParam(logString, logContext.getUserId());
        LoggingUtil.appendParam(logString, logContext.getDeviceId());

        // A null type falls back to UNKNOWN so that getDes can be called. This writes UNKNOWN into
        // the caller's model, which is the same value the guard above treats as recycled.
        if (aBatteryModel.type == null) {
            aBatteryModel.type = BatteryID.UNKNOWN;
        }
        LoggingUtil.appendParam(logString, aBatteryModel.type.getDes());

        LoggingUtil.appendParam(logString, String.valueOf(aBatteryModel.power));
        LoggingUtil.appendParam(logString, aBatteryModel.bundle);
        LoggingUtil.appendExtParam(logString, aBatteryModel.params);

        LoggingUtil.appendParam(logString, Build.VERSION.RELEASE);
        LoggingUtil.appendParam(logString, Build.MODEL);
        LoggingUtil.appendParam(logString, aBatteryModel.diagnose);
        LoggingUtil.appendParam(logString, LoggerFactory.getProcessInfo().getProcessAlias());
        // Each of the three background flags is written as 1 or 0.
        LoggingUtil.appendParam(logString, TianyanLoggingStatus.isMonitorBackground()?"1":"0");
        LoggingUtil.appendParam(logString, TianyanLoggingStatus.isStrictBackground()?"1":"0");
        LoggingUtil.appendParam(logString, TianyanLoggingStatus.isRelaxedBackground()?"1":"0");
        LoggingUtil.appendParam(logString, nextSequence());

        // Recycling must come after the last read of the model, because every model field above
        // depends on its values.
        aBatteryModel.recycle();

        logString.append("$$");
        return logString.toString();
    }
}
