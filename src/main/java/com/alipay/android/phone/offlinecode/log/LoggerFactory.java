/*
 * Static entry point that hands out the one shared OcTraceLogger, so callers such as OcLogcat
 * never construct loggers themselves.
 */
package com.alipay.android.phone.offlinecode.log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LoggerFactory {

    /**
     * get logger.
     *
     * @return logger.
     *
     */
    public static OcTraceLogger getTraceLogger() {
        return OcTraceLogger.getInstance();
    }

}
