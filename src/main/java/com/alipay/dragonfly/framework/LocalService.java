/*
 * Base for registry-managed services: the manager calls attach with itself after loading every
 * service, and detach when it is destroyed.
 */
package com.alipay.dragonfly.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 服务的抽象类
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public abstract class LocalService implements INotProguard {


    public abstract void attach(AbstractServiceManager service);

    public abstract void detach(AbstractServiceManager service);
}
