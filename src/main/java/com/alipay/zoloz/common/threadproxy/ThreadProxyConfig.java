/*
 * Holds two process-wide switches, both on by default, that the proxy executors and ThreadProxy
 * read to choose routing.
 */
package com.alipay.zoloz.common.threadproxy;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class ThreadProxyConfig {
    public static boolean enableProxy          = true;
    public static boolean enableScheduledProxy = true;
}
