/*
 * Reads one value from the logging framework's biz extern parameters, returning an empty string
 * when the LogContext or its parameter map is missing and logging which case occurred.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class LoggerUtils {
    public static final String TAG = LoggerUtils.class.getSimpleName();
    /**
     * Key name for callers to pass to getBizExternValue; nothing in this class uses it.
     */
    public static final String PAY_TRACE_ID = "payTraceId";

    /**
     * get extern of bizType value
     *
     * @return value
     */
    public static String getBizExternValue(String key) {
        String value = "";
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            Map<String, String> externMap = logContext.getBizExternParams();
            if (externMap != null) {
                // A key that is absent from the map gives null rather than the empty default, so
                // callers can get a value, null or an empty string.
                value = externMap.get(key);
                BioLog.i(TAG, "[getBizExternValue] key=" + key + ",value=" + value);
            } else {
                BioLog.i(TAG, "[getBizExternValue] extern is null");
            }
        } else {
            BioLog.i(TAG, "[getBizExternValue] logContext is null");
        }
        return value;
    }

}
