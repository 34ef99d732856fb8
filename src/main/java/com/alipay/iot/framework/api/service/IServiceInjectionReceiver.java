package com.alipay.iot.framework.api.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 可以接收注入的依赖服务的接口。
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IServiceInjectionReceiver {

    /**
     * @param serviceName    service的名字
     * @param requirementImpl 实例service的实现
     */
    void setRequirementImpl(String serviceName, Object requirementImpl);

}
