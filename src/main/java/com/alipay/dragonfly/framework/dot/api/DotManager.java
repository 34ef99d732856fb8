/*
 * Declares an abstract local service with a single report method taking a map of string keys to
 * string values; delivery is left to subclasses.
 */
package com.alipay.dragonfly.framework.dot.api;

import com.alipay.dragonfly.framework.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class DotManager extends LocalService {

    public abstract void report(Map<String, String> map);
}
