package com.alipay.iot.framework.api.component;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 组件接口
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IComponent {


    /**
     * 创建组件
     *
     * @param manager 服务管理器
     */
    void create(ServiceManager manager);

    /**
     * 销毁组件
     */
    void destroy();
}
