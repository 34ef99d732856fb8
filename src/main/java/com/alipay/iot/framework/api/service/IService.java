package com.alipay.iot.framework.api.service;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 服务统一的实现接口
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IService {

    /**
     * 创建服务
     *
     * @param manager 服务管理器
     */
    void create(ServiceManager manager);

    /**
     * 销毁服务
     */
    void destroy();
}
