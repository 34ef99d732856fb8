/*
 * Abstract base for resource reporting with three package-private hooks. Plain events and
 * behaviors each take an id plus variadic string parameters, and performance data arrives as a
 * metrics map.
 */
package com.alipay.iot.dcpc.core.collector;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class DCPCoreEventCollector {
    public static ChangeQuickRedirect 支Asm;

    abstract void event(String id, String... eventParams);

    abstract void behavior(String id, String... eventParams);

    abstract void performance(Map<String, String> metrics);
}
