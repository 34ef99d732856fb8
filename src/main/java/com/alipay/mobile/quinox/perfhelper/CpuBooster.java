/*
 * Contract each booster fulfils for the helper: init with the JSON found under getId, startBoost
 * with a timeout in milliseconds, then stopBoost, destroy and fillReportData.
 */
package com.alipay.mobile.quinox.perfhelper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * cpu 加速接口
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public interface CpuBooster {

    String getId();

    boolean init(JSONObject config);

    boolean startBoost(int timeout);

    void stopBoost();

    void destroy();

    void fillReportData(Map<String, String> report);
}
