/*
 * Priority constants for tasks, with the larger value named the higher priority: HIGH 10, MID 5,
 * LOW 1.
 */
package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class APMTaskPriority {
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_MID = 5;
    public static final int PRIORITY_LOW = 1;
}
