/*
 * Static facade that forwards event, error and task-wrapping calls to the APMReport service looked
 * up on each call. When no service is found, report calls degrade to a debug log or nothing, and
 * the wrappers return their argument unchanged. The string-based reportEvent also asks
 * StatisHelper for a gray marker keyed by the table name and, if one exists, adds it to the
 * caller's params map in place before reporting.
 */
package com.alipay.xmedia.common.biz.report;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.report.APMReport;
import com.alipay.xmedia.serviceapi.report.ReportItem;
import com.alipay.xmedia.serviceapi.report.ReportUnavailableItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class XMediaLog {
    private static final String TAG = XMediaLog.class.getSimpleName();

    private XMediaLog(){
    }

    private static APMReport getReport() {
        // Looked up on every call with a null default, so each caller must handle a missing
        // service.
        return AppUtils.getMediaService(APMReport.class, null);
    }

    public static void reportEvent(String source, String caseId, LinkedHashMap<String, String> params) {
        // Delegates with needDebugLog off, so the event is only logged when no report service
        // exists.
        reportEvent(source, caseId, params, false);
    }

    public static void reportEvent(ReportItem reportItem) {
        APMReport report = getReport();
        if(report == null || reportItem == null){
            return;
        }
        report.reportEvent(reportItem);
    }

    public static void reportUnavailable(ReportUnavailableItem unAvailableItem) {
        APMReport report = getReport();
        if(report == null || unAvailableItem == null){
            return;
        }
        report.reportUnavailable(unAvailableItem);
    }

    public static void reportEvent(String source, String caseId, LinkedHashMap<String, String> params, boolean needDebugLog) {
        APMReport report = getReport();
        if(report != null) {
            if (needDebugLog) {
                Logger.D(TAG, "eventName:" + source + ",TableName=" + caseId + ",args:" + params);
            }
            if(params != null){
                // A caseId of six characters or fewer gives a null key, and the lookup then
                // returns null, so nothing is added.
                String grayKey = StatisHelper.getGrayConfKey(caseId);
                String recordId = StatisHelper.getFromGrayConfMap(grayKey);
                if(!TextUtils.isEmpty(recordId)){
                    // This mutates the map the caller passed in, adding an entry such as grayKey
                    // to "123|456".
                    params.put(grayKey, recordId);
                }
            }
            report.reportEvent(source, caseId, params);
        } else {
            // Without a service the event is dropped and only logged, whatever needDebugLog says.
            Logger.D(TAG, "eventName:" + source + ",TableName=" + caseId + ",args:" + params);
        }
    }

    /**
     * 上报错误信息
     */
    public static void reportUnavailable(String prefix, String byteCount, String method, Map<String, String> params) {
        APMReport report = getReport();
        if(report != null) {
            // Without a service the error is dropped with no log.
            report.reportUnavailable(prefix, byteCount, method, params);
        }
    }

    /**
     * 对runnable的封装，接管APM的线程池runnable
     */
    public static Runnable wrapperRunnable(Runnable runnable) {
        APMReport report = getReport();
        // The task is returned as is when there is no service, so callers can always run the
        // result.
        return report != null ? report.wrapperRunnable(runnable) : runnable;
    }

    /**
     * 对callable的封装，接管APM的线程池callable
     */
    public static <V> Callable<V> wrapperCallable(Callable<V> callable) {
        APMReport report = getReport();
        return report != null ? report.wrapperCallable(callable) : callable;
    }

}
