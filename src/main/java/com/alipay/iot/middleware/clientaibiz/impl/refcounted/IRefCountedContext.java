/*
 * Combines the reference-counting contract with the client AI context interface, so a single
 * object can serve as a context while being reference-counted.
 */
package com.alipay.iot.middleware.clientaibiz.impl.refcounted;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public interface IRefCountedContext extends IRefCounted, IClientAIContext {

}
