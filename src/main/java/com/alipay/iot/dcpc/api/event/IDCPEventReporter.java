package com.alipay.iot.dcpc.api.event;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 扩展事件上报
 * -----------------------
 * 调用方实现该接口，实现结果上报
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IDCPEventReporter {

    /**
     * 性能上报
     * @param performance 性能点
     * @param args 性能点的其他信息
     */
    public void performance(String performance, Map<String, String> args);

    /**
     * 行为上报
     * @param action 行为动作
     * @param args 行为事件其他信息
     */
    public void behavior(String action, Map<String, String> args);

    /**
     * 事件上报
     * @param event topic
     * @param args 事件其他信息
     */
    public void event(String event, Map<String, String> args);

}
