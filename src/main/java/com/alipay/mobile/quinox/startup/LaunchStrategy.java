/*
 * Holds a process-wide preload downgrade switch, volatile so writes are seen across threads.
 */
package com.alipay.mobile.quinox.startup;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="util", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
public class LaunchStrategy {
    public static volatile boolean PRELOAD_DOWNGRADE = false;
}
