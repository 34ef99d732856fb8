package com.alipay.iot.framework.api.service;

import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 可进行预热加载的服务
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IPreheatable {

    /**
     * 服务需要预热的方法
     *
     * @return 预热方法的运行体列表
     */
    List<ValveRunnable> getPreHeatTasks();

}
