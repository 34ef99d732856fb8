/*
 * Declares a reference count that callers can raise, lower and read; each call returns the
 * resulting count as an int.
 */
package com.alipay.iot.middleware.clientaibiz.impl.refcounted;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public interface IRefCounted {
    int incRef();
    int decRef();
    int getRefCount();
}
