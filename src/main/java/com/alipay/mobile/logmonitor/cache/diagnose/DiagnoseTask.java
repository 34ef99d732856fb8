package com.alipay.mobile.logmonitor.cache.diagnose;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;

/** One diagnosis the log server asked for: what to collect, from when to when, over which network. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DiagnoseTask {

    public String userId;
    public String taskId;
    /** "log", "traceview", "storage" or "file". */
    public String taskType;
    public String uniqueId;
    public String network;
    public int networkType;
    public Code source;
    public long traceviewTime;
    public int traceviewSize;
    public long stackTracerTime;
    public long stackTracerInterval;
    public String retrieveFilePath;
    public long fromTime;
    public long toTime;

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static DiagnoseTask fromJson(String json) {
        return JSON.parseObject(json, DiagnoseTask.class);
    }
}
