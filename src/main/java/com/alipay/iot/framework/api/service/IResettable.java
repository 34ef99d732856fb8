/*
 * Lets a service be reset and then set up again, through reset followed by init.
 */
package com.alipay.iot.framework.api.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 可重复初始化的服务
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IResettable {

    /**
     * 服务重置
     */
    void reset();

    void init();

}
