/*
 * Declares the reporting calls that a LocalService subclass must supply for exceptions, events
 * given as JSON containers or as an event, node and parameter map, page timing figures, and
 * reports from H5 pages. It holds no state, and every method is abstract.
 */
package com.alipay.bizoperation.framework.replays.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.service.LocalService;

import java.util.Map;

/**
 * The booth bundle's event reports (exceptions, page events, render times, H5 reports).
 */
public abstract class SpmReportManager extends LocalService {

    public abstract void reportException(String code, String msg);

    public abstract void reportException(String code, String msg, Map<String, String> exceptionArgs);

    public abstract void report(JSONObject container, String reportCode);

    public abstract void report(JSONObject containerWithUri);

    public abstract void report(String event, String node, Map<String, String> param);

    /**
     * The timing figures are passed as longs with no unit fixed here; oldNd, newNd and taskId are
     * passed through as given.
     */
    public abstract void reportCostTime(String flowTrack, long kernelRender, long jsackRender, long interact,
                                        long useTime, long netCostTime, String oldNd, String newNd, String taskId);

    public abstract void reportByH5(JSONObject param, String seedId);
}
