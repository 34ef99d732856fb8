/*
 * Final class with no members; it carries only its bundle annotation.
 */
package com.alipay.iot.barreleye.ptrace.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apmcontrol", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class ApmControlBiz {
}
