/*
 * Declares behaviour reporting and unavailability reporting, each as a pair of overloads. One
 * overload takes a built ReportItem or ReportUnavailableItem, and the other takes the same data as
 * loose arguments. It also declares wrappers that return a Runnable or Callable standing in for
 * the one given.
 */
package com.alipay.xmedia.serviceapi.report;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * @desc 行为监控上报能力类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.report.AlipayReport")
public interface APMReport {

    void reportEvent(final ReportItem item);

    /**
     * Loose-argument form of event reporting; the argument map is a LinkedHashMap, so its entries
     * keep insertion order.
     */
    void reportEvent(String caseId, String seedId, LinkedHashMap<String, String> argMap);

    void reportUnavailable(final ReportUnavailableItem item);

    /**
     * Loose-argument form of reportUnavailable, carrying the business name, error code and report
     * name from ReportUnavailableItem.
     */
    void reportUnavailable(final String bzName, final String bzErrCode, final String reportName,
                           final Map<String, String> argMap);

    Runnable wrapperRunnable(final Runnable runnable);

    <V> Callable<V> wrapperCallable(final Callable<V> callable);
}
