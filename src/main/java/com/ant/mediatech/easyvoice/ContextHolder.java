/*
 * Holds one Android Context in a public static field, null until some code assigns it.
 */
package com.ant.mediatech.easyvoice;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ContextHolder {
    public static Context mContext = null;
}
