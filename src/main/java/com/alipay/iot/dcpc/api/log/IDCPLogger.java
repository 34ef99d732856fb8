/*
 * Logging interface with five levels, from verbose to error, each taking a tag string and a
 * message string.
 */
package com.alipay.iot.dcpc.api.log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public interface IDCPLogger {
    void v(String TAG, String msg);
    void d(String TAG, String msg);
    void i(String TAG, String msg);
    void w(String TAG, String msg);
    void e(String TAG, String msg);
}
