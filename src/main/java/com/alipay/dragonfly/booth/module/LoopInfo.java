/*
 * Mutable holder for a loop's break flag and query count, starting at false and zero.
 */
package com.alipay.dragonfly.booth.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LoopInfo {
    public boolean isNeedBreak = false;
    public int queryCount = 0;
}
