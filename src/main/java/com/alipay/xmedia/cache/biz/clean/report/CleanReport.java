/*
 * Sends one cache-clean event to the media logging pipeline, but only when the cloud clean config
 * has its report switch on. The caller passes the store, parameter, size, type and error text, and
 * reportClean packs them into an ordered key/value map under a fixed seed and case id.
 */
package com.alipay.xmedia.cache.biz.clean.report;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.common.biz.report.XMediaLog;

import java.util.LinkedHashMap;

/*
 *清理日志上报类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CleanReport {
    public static final int CLEAN_FAILED  = -1;
    public static final int CLEAN_SUCCESS = 0;

    /**
     * These type values are what callers pass as cleanType, and they end up as the "ct" entry.
     */
    public static final int CLEAN_TYPE_ACTIVE = 0;
    public static final int CLEAN_TYPE_AUTO = 1;
    public static final int CLEAN_TYPE_TRIM = 2;

    private static final String CASE_ID = "UC-MM-C2001";
    private static final String SEED_ID = "CacheClean";

    /**
     * The private constructor means the class is used only through its static members.
     */
    private CleanReport(){}

    public static void reportClean(int cleanStore, String cleanParam, long cleanSize,
                                   int cleanType, String errMsg){
        // The check reads the current CleanConfig on every call, so switching ncr to anything but
        // 1 stops reports at once.
        if(!CacheCloudConfigManager.getIns().getCleanConf().isNeedCleanReportSwitchON()){
            CleanUtils.getCacheCleanLog("CleanReport").d("needn't report");
            return;
        }

        try {
            // LinkedHashMap keeps the keys in insertion order, so the event fields come out in the
            // order written here.
            LinkedHashMap<String, String> cleanBehavior = new LinkedHashMap<>();
            cleanBehavior.put("param1", String.valueOf(cleanStore));
            cleanBehavior.put("param2", "0");
            cleanBehavior.put("param3", "0");
            cleanBehavior.put("cds", String.valueOf(cleanSize));
            cleanBehavior.put("cs", cleanParam);
            cleanBehavior.put("ct", String.valueOf(cleanType));
            cleanBehavior.put("errmsg", errMsg);
            XMediaLog.reportEvent(SEED_ID, CASE_ID, cleanBehavior, true);
        }catch (Exception e){
            CleanUtils.getCacheCleanLog("CleanReport").e(e, "reportClean>");
        }
    }

}
