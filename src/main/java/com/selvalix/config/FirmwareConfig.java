/*
 * Holds private static firmware defaults: disabled by default, with a package name, a release
 * build type, protocol version 1 and version name "1.0".
 */
package com.selvalix.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public final class FirmwareConfig {
    private static boolean enabled = false;

    private static String packageName = "com.selvalix.fwupdate";
    private static String buildType = "release";
    private static String tag = "";
    private static int protocolVersion = 1;
    private static String versionName = "1.0";
}
