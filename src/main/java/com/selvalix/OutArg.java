/*
 * Mutable holder whose public mValue lets a callee hand a result back to its caller.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OutArg<T> {
    public T mValue;
}
