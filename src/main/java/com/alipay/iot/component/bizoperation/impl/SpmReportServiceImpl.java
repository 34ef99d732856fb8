/*
 * Implements SpmReportManager by passing every reporting call unchanged to the static
 * SpmReportUtils methods; it keeps no state and its lifecycle hooks do nothing.
 */
package com.alipay.iot.component.bizoperation.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(
            BundleName="iot-component-bizoperation",
            ExportJarName="api",
            Level="product",
            Product="业务组件")
public class SpmReportServiceImpl extends SpmReportManager {


    @Override
    public void reportException(String code, String msg) {
        SpmReportUtils.reportException(code, msg);
    }

    @Override
    public void reportException(String code, String msg, Map<String, String> exceptionArgs) {
        SpmReportUtils.reportException(code, msg, exceptionArgs);
    }

    @Override
    public void report(JSONObject container, String reportCode) {
        // Reports built from a Cube container go through reportByCube together with their report
        // code.
        SpmReportUtils.reportByCube(container, reportCode);
    }

    @Override
    public void report(JSONObject containerWithUri) {
        // The container is turned into a JSON string before reporting, so a null argument throws
        // NullPointerException here.
        SpmReportUtils.reportByCube(containerWithUri.toJSONString());
    }

    @Override
    public void report(String event, String node, Map<String, String> param) {
        SpmReportUtils.report(event, node, param);
    }

    @Override
    public void reportCostTime(String flowTrack, long kernelRender, long jsackRender, long interact, long useTime, long netCostTime, String oldNd, String newNd, String taskId) {
        // All the timing values and identifiers are forwarded in the same order, with nothing
        // checked or converted here.
        SpmReportUtils.reportCostTime(flowTrack, kernelRender, jsackRender, interact, useTime, netCostTime, oldNd, newNd, taskId);
    }

    @Override
    public void reportByH5(JSONObject param, String seedId) {
        SpmReportUtils.reportByH5(param, seedId);
    }

    /**
     * The no-argument constructor does nothing; the class has no fields to set up.
     */
    public SpmReportServiceImpl() {

    }

    public void onCreate(ServiceManager serviceManager) {

    }

    public void onDestroy() {

    }
}
